package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The fullscreen switch of the live and fullscreen pages, per window.
 */
class VisFullscreenComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.FULLSCREEN

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return FullscreenComponent(context)
    }
}
