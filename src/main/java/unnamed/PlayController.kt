package unnamed

import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus

/**
 * A play window's player. Every status change shows on the window it is bound to; the controller
 * can move to another window (PlayView.setPlayController), and reads that window's source on start.
 */
abstract class PlayController(playView: PlayView) {

    var playView: PlayView? = playView

    var playStatus: PlayStatus = PlayStatus.STOP
        protected set(value) {
            field = value
            playView?.updatePlayIcon()
        }

    val isPlaying: Boolean
        get() = playStatus == PlayStatus.PLAYING

    /** Opens the window's source; [auto] is true when the page starts it rather than the user. */
    abstract fun startPlay(auto: Boolean)

    open fun stop() {
        playStatus = PlayStatus.STOP
    }
}
