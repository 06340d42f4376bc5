package unnamed

import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import standin.StandInPlayer

/**
 * A play window's player. Every status change shows on the window it is bound to; the controller
 * can move to another window (PlayView.setPlayController), and reads that window's source on start.
 */
abstract class PlayController(playView: PlayView) {

    var playView: PlayView? = playView

    var playStatus: PlayStatus = PlayStatus.STOP
        protected set(value) {
            field = value
            playView?.onPlayStatusChanged()
        }

    /** The open stream on the native player (a stand-in here), which records and captures; null when none. */
    open val player: StandInPlayer?
        get() = null

    val isPlaying: Boolean
        get() = playStatus == PlayStatus.PLAYING

    /** Opens the window's source; [auto] is true when the page starts it rather than the user. */
    abstract fun startPlay(auto: Boolean)

    /** A live stream can't be held: pausing closes it until the next start, and the window shows PAUSE. */
    open fun pausePlay() {
        if (playStatus == PlayStatus.PLAYING) {
            stop()
            playStatus = PlayStatus.PAUSE
        }
    }

    open fun stop() {
        playStatus = PlayStatus.STOP
    }
}
