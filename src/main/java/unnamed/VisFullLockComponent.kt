package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The fullscreen page's door locks, which its operate bar opens.
 */
class VisFullLockComponent(fragment: VisFullscreenPlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.LOCK

    override val isInitiallyEnabled: Boolean
        get() = true

    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return LockComponent(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
