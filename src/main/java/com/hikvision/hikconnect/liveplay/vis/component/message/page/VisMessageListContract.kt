package com.hikvision.hikconnect.liveplay.vis.component.message.page

import com.hikvision.hikconnect.sdk.app.BaseContract

/**
 * vis消息列表的mvp
 */
interface VisMessageListContract {

    interface Presenter: BaseContract.Presenter {
        /**
         * 加载消息列表
         * @param [serial] 设备序列号
         * @param [type] 消息类型
         * @param [startTime] 开始时间
         * @param [endTime] 结束时间
         */
        fun loadMessages(serial: String?, type: Int, startTime: String?, endTime: String?)

        /**
         * 删除消息
         * @param [data]  报警消息[AlarmLogInfoEx]或者呼叫消息[CallingInfo]
         */
        fun setMessageRead(data: Any?)
    }

    interface MessageListView: BaseContract.View {
        /**
         * 消息列表加载成功
         * @param [type] 消息类型
         * @param [data] 消息数据
         * @param [hasNext] 是否还有下一页
         */
        fun onMessagesLoaded(type: Int, data: ArrayList<out Any>, hasNext: Boolean)

        /**
         * 错误回调
         * @param [error] errorCode
         */
        fun onError(error: Int)
    }

    /**
     * Type codes for loadMessages, echoed back in onMessagesLoaded. Any other value makes
     * loadMessages return with no callback at all.
     */
    companion object MessageTypes {

        val CALL_LOG = 1

        val EVENT_LOG = 2
    }
}
