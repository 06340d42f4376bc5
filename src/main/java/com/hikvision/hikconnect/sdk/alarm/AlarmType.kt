package com.hikvision.hikconnect.sdk.alarm

import unnamed.R

/**
 * The kind of an alarm, by the cloud's type code, with the string naming it. UNKNOWN has no string:
 * callers fall back to their unknown-type text.
 */
enum class AlarmType(val code: Int, val textResId: Int) {
    MOTION_DETECTION_ALARM(10000, R.string.alarm_type_motion_detection),
    DOORBELL_ALARM(10008, R.string.alarm_type_doorbell),
    UNKNOWN(-1, 0);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): AlarmType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
