/*
 * Gives the fullscreen page's LOCK slot a LockComponent for each window context.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The fullscreen page's door locks, which its operate bar opens.
 */
class VisFullLockComponent(fragment: VisFullscreenPlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.LOCK

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        // isMaster plays no part: every context gets its own LockComponent.
        return LockComponent(context)
    }
}
