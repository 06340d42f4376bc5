/*
 * Fetches alarm messages for a device and time range and converts each result into AlarmLogInfoEx.
 * It then hands the list and the next-page flag to the view, or an error code on failure. markRead
 * is static and independent of any presenter instance.
 */
package com.hikvision.hikconnect.playback.segment.component.message.page

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.common.NetworkManager
import com.hikvision.hikconnect.sdk.pre.http.bean.message.FilterListResp
import com.hikvision.hikconnect.sdk.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.util.MessageUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

import unnamed.AlarmFilterRequest

class SegmentPlaybackMessageListPresenter(
        private val view: SegmentPlaybackMessageListContract.MessageListView
) : BasePresenter(view), SegmentPlaybackMessageListContract.Presenter {

    fun loadMessages(deviceSerial: String?, startTime: String?, endTime: String?) {
        // When offline, it reports error 99991 and sends no request.
        if (!NetworkManager.getInstance().getNetworkInfo().isConnected) {
            view.showError(99991)
            return
        }
        val request = AlarmFilterRequest.getAlarms(deviceSerial, startTime, endTime)
        request.asyncGet(object : AsyncListener {
            override fun onError(obj: Any?) {
                // The error object is assumed to be a YSNetSDKException, and its code is passed
                // through unchanged.
                val e = obj as YSNetSDKException
                view.showError(e.errorCode)
            }

            override fun onResult(obj: Any?, from: From?) {
                // A null response or missing alarms yields an empty list, and a missing page
                // yields hasNext false.
                val filterListResp = obj as FilterListResp?
                val dataList = ArrayList<AlarmLogInfoEx>()
                if (filterListResp?.alarms != null) {
                    for (alarm in filterListResp.alarms) {
                        dataList.add(MessageUtils.translateObject(alarm))
                    }
                }
                val pageInfo = filterListResp?.page
                view.showMessages(dataList, pageInfo?.hasNext ?: false)
            }
        })
    }

    companion object {
        // Marks an unread message as read, locally and on the server
        @JvmStatic
        fun markRead(info: AlarmLogInfoEx) {
            // Already-read messages are skipped, so no repeat request is sent. The local state
            // flips before the request, and the request's result is ignored because no listener is
            // passed.
            if (info.status == 0) {
                info.changeState()
                val request = AlarmFilterRequest.updateAlarms(
                        arrayOf(
                                info.alarmId
                        )
                )
                request.asyncGet(null)
            }
        }
    }
}
