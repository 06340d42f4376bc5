package com.hikvision.hikconnect.playui.common

/**
 * A play window's player status. STOP is the idle start; a start goes through LOADING to PLAYING, or
 * ends in FAILURE or ENCRYPT (the stream needs the device's verification code).
 */
enum class PlayStatus {
    STOP, LOADING, PLAYING, PAUSE, FAILURE, ENCRYPT
}
