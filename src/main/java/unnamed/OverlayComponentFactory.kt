package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * A ComponentFactory for the overlay of a play page: its controllers report to it as an overlay, and
 * it tells the layer of the window. It has no page of its own, so a tap on the play area leaves it.
 */
abstract class OverlayComponentFactory(fragment: PlayFragment, override val componentKey: ComponentKey) :
    OverlayComponent(fragment) {

    override fun isVisibleInPortrait(): Boolean = false

    override fun isVisibleInFullscreen(): Boolean = false

    override fun createPortraitPage(): ComponentPage? = null

    override fun createFullscreenPage(): ComponentPage? = null

    abstract override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController

    abstract override fun createPlayView(playView: PlayView): ComponentPlayView

    abstract override fun createPreviewView(playView: PlayView): ComponentPlayView
}
