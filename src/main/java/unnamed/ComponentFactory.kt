package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * A component that makes, for every window, a controller and a layer of its own; the subclass names
 * its key and what it makes.
 */
abstract class ComponentFactory(fragment: PlayFragment, override val componentKey: ComponentKey) :
    PlayComponent(fragment) {

    abstract override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController

    abstract override fun createPlayView(playView: PlayView): ComponentPlayView

    abstract override fun createPreviewView(playView: PlayView): ComponentPlayView
}
