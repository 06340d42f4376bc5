/*
 * Starts talk on the open stream of the window's live player and passes talk started, failed and
 * stopped events to every registered IntercomListener. intercomStatus turns true only once the
 * talk listener hears onTalking. stopIntercom stops talk on the player it was started on, then
 * forgets that player.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.PlayStatus
import standin.StandInPlayer

/**
 * Talk with the device of a window, through the window's player; talk ends with the stream.
 */
class IntercomController(context: PlayContext) : BaseComponentController(context) {

    var intercomStatus = false
        private set

    private var player: StandInPlayer? = null

    /** Starts talk in [intercomMode] (0: both ways at once). */
    fun setIntercomMode(intercomMode: Int) {
        // Without a LivePlayController or an open stream, nothing starts and any earlier player
        // reference is kept.
        val player = (playView.playController as? LivePlayController)?.player ?: return
        this.player = player
        player.startTalk(intercomMode, object : StandInPlayer.TalkListener {
            override fun onTalking() {
                intercomStatus = true
                callbacks.filterIsInstance<IntercomListener>().forEach { it.onIntercomStarted() }
            }

            override fun onTalkFailed() {
                callbacks.filterIsInstance<IntercomListener>().forEach { it.onIntercomFailed() }
            }
        })
    }

    fun stopIntercom() {
        player?.stopTalk()
        player = null
        // A start that only failed never set intercomStatus, so it sends no stop event.
        if (intercomStatus) {
            intercomStatus = false
            callbacks.filterIsInstance<IntercomListener>().forEach { it.onIntercomStopped() }
        }
    }

    override fun onPlayStatusChanged(status: PlayStatus) {
        // Any status other than PLAYING ends talk before the base handling sees the change.
        if (status != PlayStatus.PLAYING) {
            stopIntercom()
        }
        super.onPlayStatusChanged(status)
    }
}
