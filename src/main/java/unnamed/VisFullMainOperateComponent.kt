/*
 * Registers the main operate controls of the fullscreen play page under VIS_OPERATE_MAIN, enabled
 * from the start with UNITY display. It creates a VisFullMainOperateController and a
 * VisFullMainOperateView for play windows.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.component.main.view.VisFullMainOperateView
import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisFullMainOperateComponent(fragment: VisFullscreenPlayFragment) : PlayComponent(fragment) {
    /**
     * Never assigned in this class, so it stays false, and isVisibleAfterStart returns that.
     */
    private var visibleAfterStart = false

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_OPERATE_MAIN

    override val isInitiallyEnabled: Boolean
        get() = true

    override val isVisibleAfterStart: Boolean
        get() = visibleAfterStart

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisFullMainOperateController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView {
        return VisFullMainOperateView(playView)
    }

    /**
     * Returns null, so preview windows get no main operate view.
     */
    public override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
