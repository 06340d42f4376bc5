package unnamed

import com.hikvision.hikconnect.liveplay.vis.component.quality.page.VisQualityFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The live and fullscreen pages' quality overlay. Only the quality button opens it (a tap on the play
 * area doesn't, so it counts as visible in neither orientation); it closes itself after a while.
 */
class VisQualityComponent(fragment: PlayFragment) : OverlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.QUALITY

    override val isInitiallyEnabled: Boolean
        get() = true

    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override val autoHideDelay: Long
        get() = 5000

    override fun isVisibleInPortrait(): Boolean = false

    override fun isVisibleInFullscreen(): Boolean = false

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return QualityComponent(context)
    }

    override fun createPortraitPage(): ComponentPage? {
        return VisQualityFragment()
    }

    override fun createFullscreenPage(): ComponentPage? {
        return VisQualityFragment()
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
