/*
 * Builds the record pieces for the live play page under the RECORD key: a
 * VisRecordPortraitComponent controller, and a VisRecordPlayView for both the play view and the
 * preview view.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.component.record.view.VisRecordPlayView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisRecordPortraitFactory(fragment: VisLivePlayFragment) : ComponentFactory(fragment, ComponentKey.RECORD) {

    /**
     * isMaster is ignored; each call gives a new controller.
     */
    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return VisRecordPortraitComponent(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView {
        return VisRecordPlayView(playView)
    }

    /**
     * A new view per call, of the same type as for play.
     */
    override fun createPreviewView(playView: PlayView): ComponentPlayView {
        return VisRecordPlayView(playView)
    }
}
