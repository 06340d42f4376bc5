package com.hikvision.hikconnect.playui.common.source

import android.arch.lifecycle.MutableLiveData
import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import java.util.Calendar
import unnamed.CameraInfo

/**
 * A recording of one camera between [startTime] and [endTime]. [searchStatus] follows the search of
 * the recording: init, searching (1, 2), found (3), failure (4), no recording (5). [alarmLogInfo] is
 * the alarm whose time is played, if one was chosen.
 */
class PlaybackSource(val deviceSerial: String, val channelNo: Int) : PlaySource() {
    var startTime: Calendar? = null
    var endTime: Calendar? = null
    val searchStatus = MutableLiveData<Int?>()
    var alarmLogInfo: AlarmLogInfoEx? = null
    var cameraInfo: CameraInfo? = null

    /** Whether there is a time range to play. */
    val playable: Boolean
        get() = startTime != null && endTime != null

    override val id: Long
        get() = "$deviceSerial/$channelNo/${startTime?.timeInMillis}".hashCode().toLong()

    companion object {
        const val SEARCH_STATUS_INIT = 0
        const val SEARCH_STATUS_SEARCHING = 1
        const val SEARCH_STATUS_FOUND = 3
        const val SEARCH_STATUS_FAILURE = 4
        const val SEARCH_STATUS_NO_RECORD = 5
    }
}
