/*
 * Registers the UI components of the live play page with the ComponentManager base class. Every
 * component is built with the same fragment, so each can reach that page. The manager is
 * constructed inside the fragment's onViewCreated.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import com.hikvision.hikconnect.playui.base.page.ComponentManager
import unnamed.VisCaptureComponent
import unnamed.VisFullscreenComponent
import unnamed.VisIntercomComponent
import unnamed.VisMainOperateComponent
import unnamed.VisMessageComponent
import unnamed.VisQualityComponent
import unnamed.VisRecordPortraitFactory
import unnamed.VisScrollHintComponent
import unnamed.VisTitleComponent
import unnamed.VisUnlockComponent
import unnamed.VisZoomComponent

class VisComponentManager(private val fragment: VisLivePlayFragment) : ComponentManager(fragment) {
    init {
        // All eleven components are registered in one call while the manager is being built, so
        // they are in place before the fragment installs the manager with setComponentManager.
        addComponents(
            VisTitleComponent(fragment),
            VisMessageComponent(fragment),
            VisMainOperateComponent(fragment),
            VisCaptureComponent(fragment),
            VisRecordPortraitFactory(fragment),
            VisQualityComponent(fragment),
            VisFullscreenComponent(fragment),
            VisUnlockComponent(fragment),
            VisIntercomComponent(fragment),
            VisScrollHintComponent(fragment),
            VisZoomComponent(fragment)
        )
    }
}
