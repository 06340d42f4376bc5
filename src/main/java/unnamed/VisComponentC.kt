package unnamed

import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * Talk with the device of a window, on the live and fullscreen pages.
 */
class VisComponentC(fragment: PlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.INTERCOM

    override val isInitiallyEnabled: Boolean
        get() = true

    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return IntercomController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
