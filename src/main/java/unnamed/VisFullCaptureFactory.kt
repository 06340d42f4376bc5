/*
 * Builds the capture pieces for the fullscreen play page under the CAPTURE key: a
 * VisFullCaptureComponent controller, and a VisFullCaptureView for both the live play view and the
 * preview view.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.component.capture.view.VisFullCaptureView
import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisFullCaptureFactory(fragment: VisFullscreenPlayFragment) : OverlayComponentFactory(fragment, ComponentKey.CAPTURE) {

    /**
     * Ignores isMaster, so each call returns a new controller whatever the flag.
     */
    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisFullCaptureComponent(context)
    }

    override fun createPlayView(playview: PlayView): ComponentPlayView {
        return VisFullCaptureView(playview)
    }

    /**
     * Preview uses the same view class as live play, with a new instance per call.
     */
    override fun createPreviewView(playview: PlayView): ComponentPlayView {
        return VisFullCaptureView(playview)
    }
}
