/*
 * Builds the record pieces for the fullscreen play page under the RECORD key: a
 * VisFullRecordComponent controller, and a VisFullRecordView for both the play view and the
 * preview view.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.component.record.view.VisFullRecordView
import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisFullRecordFactory(fragment: VisFullscreenPlayFragment) : ComponentFactory(fragment, ComponentKey.RECORD) {

    /**
     * isMaster is ignored; each call returns a new controller.
     */
    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisFullRecordComponent(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView {
        return VisFullRecordView(playView)
    }

    /**
     * Preview gets the same view type as live play, with a new instance per call.
     */
    override fun createPreviewView(playView: PlayView): ComponentPlayView {
        return VisFullRecordView(playView)
    }
}
