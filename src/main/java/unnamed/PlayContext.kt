package unnamed

import com.hikvision.hikconnect.playui.base.playview.PlayView

/**
 * What a component's controller is made for: one play window and the component.
 */
class PlayContext(val playView: PlayView, val component: PlayComponent)
