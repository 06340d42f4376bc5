package com.hikvision.hikconnect.liveplay.vis.page

import com.hikvision.hikconnect.playui.base.page.ComponentManager
import unnamed.VisScrollHintComponent
import unnamed.VisTitleComponent

/**
 * Every component is built with the same fragment and registered once, in this order, when the
 * manager is created; the fragment creates the manager only after its view exists.
 */
class VisComponentManager(private val fragment: VisLivePlayFragment) : ComponentManager(fragment) {
    init {
        addComponents(
            VisTitleComponent(fragment),
            VisScrollHintComponent(fragment)
        )
    }
}
