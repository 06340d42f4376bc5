/*
 * Fills the live page's VIS_OPERATE_MAIN slot with a VisFullMainOperateController for each window
 * context, and a portrait operate view over each play view.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.component.main.view.VisMainOperatePortraitView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The live page's controls over each window (play, record, capture, talk, quality, fullscreen).
 */
class VisMainOperateComponent(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_OPERATE_MAIN

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        // isMaster is ignored here, so the master window gets the same controller.
        return VisFullMainOperateController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        // A new view is built for each play view passed in.
        return VisMainOperatePortraitView(playView)
    }
}
