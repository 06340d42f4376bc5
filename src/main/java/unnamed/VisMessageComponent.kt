/*
 * Registers the message container under VIS_MESSAGE as an overlay that shows only in portrait,
 * backed by a VisMessageController. Its visibility and enablement come from fixed private flags:
 * shown in portrait, hidden in fullscreen and after start, and not enabled at first. No play view,
 * preview view or fullscreen page is created.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.component.message.page.VisMessageContainerPortraitPage
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisMessageComponent(fragment: VisLivePlayFragment) : OverlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_MESSAGE
    override val isInitiallyEnabled: Boolean
        get() = initiallyEnabled
    override val isVisibleAfterStart: Boolean
        get() = visibleAfterStart

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun isVisibleInPortrait(): Boolean = visibleInPortrait

    override fun isVisibleInFullscreen(): Boolean = visibleInFullscreen

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisMessageController(context)
    }

    /**
     * The portrait container page is the only page this overlay supplies.
     */
    override fun createPortraitPage(): ComponentPage? {
        return VisMessageContainerPortraitPage()
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }

    /**
     * Null leaves fullscreen without a page, consistent with visibleInFullscreen being false.
     */
    override fun createFullscreenPage(): ComponentPage? {
        return null
    }

    /**
     * Constant flags returned by the visibility and enablement overrides above; changing one value
     * changes that override's result.
     */
    private val visibleInPortrait = true
    private val visibleAfterStart = false
    private val initiallyEnabled = false
    private val visibleInFullscreen = false
}
