package unnamed

import com.hikvision.hikconnect.playui.base.playview.PlayView

/**
 * The player of a window without a live source (an empty slot): there is no stream to open, so it
 * stays stopped.
 */
class DefaultPlayController(playView: PlayView) : PlayController(playView) {
    override fun startPlay(auto: Boolean) {
    }
}
