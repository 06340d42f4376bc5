package com.hikvision.hikconnect.playui.base.component.base

/**
 * How a component shows on a page with several windows: UNITY, one for all windows.
 */
enum class DisplayType {
    UNITY
}
