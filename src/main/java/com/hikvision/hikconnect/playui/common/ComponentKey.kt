package com.hikvision.hikconnect.playui.common

/**
 * Names a play component, so that components of one window find each other.
 */
enum class ComponentKey {
    VIS_OPERATE_MAIN, VIS_OPERATE_BAR, RECORD, CAPTURE, INTERCOM, FULLSCREEN, QUALITY, LOCK,
    VIS_MESSAGE, VIS_UNLOCK, VIS_SCROLL_HINT, TITLE, ZOOM,
    SEGMENT_PLAYBACK_MAIN, LINKAGE_PLAYBACK_MAIN
}
