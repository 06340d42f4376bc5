/*
 * Registers the fullscreen operate bar under VIS_OPERATE_BAR as an overlay that is enabled from
 * the start but not visible after play starts. Only a portrait page is supplied, a
 * VisFullOperateBarFragment, with a VisFullOperateBarController behind it. The fullscreen page,
 * play view and preview view are all null.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.component.operatebar.page.VisFullOperateBarFragment
import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisFullOperateBarComponent(fragment: VisFullscreenPlayFragment) : OverlayComponent(fragment) {
    override val isInitiallyEnabled: Boolean
        get() = true

    /**
     * Returning false keeps the bar out of fullscreen, which matches createFullscreenPage
     * returning no page.
     */
    override fun isVisibleInFullscreen(): Boolean {
        return false
    }

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_OPERATE_BAR

    override fun isVisibleInPortrait(): Boolean {
        return true
    }

    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisFullOperateBarController(context)
    }

    /**
     * Together with isVisibleInPortrait returning true, this fragment is the only page in which
     * the bar appears.
     */
    override fun createPortraitPage(): ComponentPage? {
        return VisFullOperateBarFragment()
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    /**
     * No view is built for play or preview windows; the bar exists only as a page.
     */
    public override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createFullscreenPage(): ComponentPage? {
        return null
    }
}
