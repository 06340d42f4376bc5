package unnamed

import android.widget.ImageView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import standin.StandInPlayer

/**
 * The live player of a window: opens its camera's stream on the native player (a stand-in here), which
 * draws into the window's surface.
 */
class LivePlayController(playView: PlayView) : PlayController(playView) {

    /** The open stream, which records, captures and talks; null while stopped. */
    override var player: StandInPlayer? = null
        private set

    override fun startPlay(auto: Boolean) {
        val view = playView ?: return
        val camera = (view.playSource as? LivePlaySource)?.cameraInfo ?: return
        if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PLAYING) {
            return
        }
        playStatus = PlayStatus.LOADING
        player = StandInPlayer(camera.deviceSerial, camera.channelNo).also {
            it.start(view.playView as ImageView, object : StandInPlayer.Listener {
                override fun onPlaying() {
                    playStatus = PlayStatus.PLAYING
                }

                override fun onFailure() {
                    playStatus = PlayStatus.FAILURE
                }

                override fun onEncrypted() {
                    playStatus = PlayStatus.ENCRYPT
                }
            })
        }
    }

    override fun stop() {
        player?.stop()
        player = null
        super.stop()
    }
}
