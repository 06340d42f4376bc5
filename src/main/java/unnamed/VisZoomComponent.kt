package unnamed

import com.hikvision.hikconnect.playui.base.component.zoom.playview.ZoomPlayView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The live page's digital zoom: a pinch on a window scales its picture and shows the scale.
 */
class VisZoomComponent(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.ZOOM

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return ZoomController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return ZoomPlayView(playView)
    }
}
