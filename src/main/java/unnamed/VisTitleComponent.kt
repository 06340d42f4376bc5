/*
 * Registers the title bar of the live play page under the TITLE key as an overlay that is enabled
 * at once and stays visible after play starts. It is marked visible in portrait and fullscreen
 * alike. Only a portrait page, a VisTitlePortraitFragment, is created; there is no controller,
 * play view, preview view or fullscreen page.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.component.title.page.VisTitlePortraitFragment
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisTitleComponent(fragment: VisLivePlayFragment) : OverlayComponent(fragment) {
    override fun createPortraitPage(): ComponentPage? {
        return VisTitlePortraitFragment()
    }

    /**
     * No controller is created, so nothing here reacts to play events.
     */
    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController? {
        return null
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createFullscreenPage(): ComponentPage? {
        return null
    }

    override val componentKey: ComponentKey
        get() = ComponentKey.TITLE
    override val isInitiallyEnabled: Boolean
        get() = true
    override val isVisibleAfterStart: Boolean
        get() = true

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    /**
     * Both visibility results come from the fixed flags declared below, each true.
     */
    override fun isVisibleInPortrait(): Boolean = visibleInPortrait
    override fun isVisibleInFullscreen(): Boolean = visibleInFullscreen

    private val visibleInPortrait = true
    private val visibleInFullscreen = true
}
