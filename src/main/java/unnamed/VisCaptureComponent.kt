package unnamed

import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The live page's capture: a picture of a window's stream saved as a file.
 */
class VisCaptureComponent(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.CAPTURE

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return CaptureController(context)
    }
}
