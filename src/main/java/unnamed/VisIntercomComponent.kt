package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * Talk with the device of a window, on the live and fullscreen pages.
 */
class VisIntercomComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.INTERCOM

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController {
        return IntercomController(context)
    }
}
