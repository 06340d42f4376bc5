package unnamed

import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The live page's capture: a picture of a window's stream saved as a file.
 */
class VisComponentA(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.CAPTURE

    override val isInitiallyEnabled: Boolean
        get() = true

    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return CaptureController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
