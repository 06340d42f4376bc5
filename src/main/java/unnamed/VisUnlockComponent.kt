/*
 * Fills the live page's VIS_UNLOCK slot with an UnlockComponent. It counts a window's locks from
 * its camera info, and gives 0 when that info is not a CameraInfoEx.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The door locks a window's station opens.
 */
class VisUnlockComponent(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_UNLOCK

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return UnlockComponent(context)
    }
}
