/*
 * Declares the message list screen's contract. The view receives converted messages along with a
 * flag for a further page, or an error code. The presenter adds nothing to the base.
 */
package com.hikvision.hikconnect.playback.segment.component.message.page

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.app.BaseContract

import java.util.ArrayList

interface SegmentPlaybackMessageListContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface MessageListView : BaseContract.View {
        /**
         * hasNext is false when the server sent no page information.
         */
        fun showMessages(messages: ArrayList<AlarmLogInfoEx>, hasNext: Boolean)
        fun showError(errorCode: Int)
    }
}
