package com.hikvision.hikconnect.liveplay.visfullscreen.page

import com.hikvision.hikconnect.playui.base.page.ComponentManager
import unnamed.VisFullCaptureFactory
import unnamed.VisFullLockComponent
import unnamed.VisFullMainOperateComponent
import unnamed.VisFullOperateBarComponent
import unnamed.VisFullRecordFactory
import unnamed.VisFullscreenComponent
import unnamed.VisIntercomComponent
import unnamed.VisQualityComponent

/**
 * The fullscreen page's components: its controls and operate bar, record and capture, and the talk,
 * quality, fullscreen switch and door locks they reach.
 */
class VisFullscreenComponentManager(fragment: VisFullscreenPlayFragment) : ComponentManager(fragment) {
    init {
        addComponents(
            VisFullMainOperateComponent(fragment),
            VisFullOperateBarComponent(fragment),
            VisFullRecordFactory(fragment),
            VisFullCaptureFactory(fragment),
            VisQualityComponent(fragment),
            VisFullscreenComponent(fragment),
            VisIntercomComponent(fragment),
            VisFullLockComponent(fragment)
        )
    }
}
