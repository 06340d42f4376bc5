package com.hikvision.hikconnect.liveplay.vis.page

import com.hikvision.hikconnect.playui.base.page.ComponentManager
import unnamed.VisComponentA
import unnamed.VisComponentB
import unnamed.VisComponentC
import unnamed.VisComponentD
import unnamed.VisComponentE
import unnamed.VisComponentF
import unnamed.VisComponentG
import unnamed.VisMessageComponent
import unnamed.VisRecordPortraitFactory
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
            VisMessageComponent(fragment),
            VisComponentD(fragment),
            VisComponentA(fragment),
            VisRecordPortraitFactory(fragment),
            VisComponentE(fragment),
            VisComponentB(fragment),
            VisComponentF(fragment),
            VisComponentC(fragment),
            VisScrollHintComponent(fragment),
            VisComponentG(fragment)
        )
    }
}
