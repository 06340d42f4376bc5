package com.hikvision.hikconnect.sdk.alarm

import unnamed.R

/**
 * The kind of an alarm, by the cloud's type code, with the string naming it and the picture standing in
 * for an alarm without one. UNKNOWN has no string: callers fall back to their unknown-type text.
 */
enum class AlarmType(val code: Int, val textResId: Int, private val detailDrawableResId: Int) {
    MOTION_DETECTION_ALARM(10000, R.string.alarm_type_motion_detection, R.drawable.message_detail_motion),
    DOORBELL_ALARM(10008, R.string.alarm_type_doorbell, R.drawable.message_detail_doorbell),
    UNKNOWN(-1, 0, R.drawable.message_detail_unknown);

    fun getDetailDrawableResId(): Int = detailDrawableResId

    companion object {
        @JvmStatic
        fun fromCode(code: Int): AlarmType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
