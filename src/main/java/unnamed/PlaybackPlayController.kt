package unnamed

import android.widget.ImageView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import standin.StandInPlayer
import java.util.Calendar

/**
 * The playback player of a window: plays its PlaybackSource's recording on the native player (a
 * stand-in here) from the source's start, or from a time sought, to the source's end. It reports the
 * search of the recording in the source's searchStatus; a pause holds the recording's time.
 */
class PlaybackPlayController(playView: PlayView) : PlayController(playView) {

    override var player: StandInPlayer? = null
        private set

    /** The recording's time shown now, or null when nothing plays. */
    val playTime: Calendar?
        get() = player?.takeIf { playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PAUSE }
            ?.let { Calendar.getInstance().apply { timeInMillis = it.playTime } }

    override fun startPlay(auto: Boolean) {
        val paused = player
        if (playStatus == PlayStatus.PAUSE && paused != null) {
            paused.resume()
            playStatus = PlayStatus.PLAYING
        } else if (playStatus != PlayStatus.LOADING && playStatus != PlayStatus.PLAYING) {
            seekTo((playView?.playSource as? PlaybackSource)?.startTime)
        }
    }

    /** Plays from [time] to the source's end. */
    fun seekTo(time: Calendar?) {
        val view = playView ?: return
        val source = view.playSource as? PlaybackSource ?: return
        val end = source.endTime ?: return
        time ?: return
        stop()
        if (source.searchStatus.value != PlaybackSource.SEARCH_STATUS_FOUND) {
            source.searchStatus.value = PlaybackSource.SEARCH_STATUS_SEARCHING
        }
        playStatus = PlayStatus.LOADING
        player = StandInPlayer(source.deviceSerial, source.channelNo).also {
            it.startPlayback(view.playView as ImageView, time.timeInMillis, end.timeInMillis, object : StandInPlayer.PlaybackListener {
                override fun onPlaying() {
                    source.searchStatus.value = PlaybackSource.SEARCH_STATUS_FOUND
                    playStatus = PlayStatus.PLAYING
                }

                override fun onNoRecord() {
                    player = null
                    source.searchStatus.value = PlaybackSource.SEARCH_STATUS_NO_RECORD
                    playStatus = PlayStatus.STOP
                }

                override fun onFailure() {
                    player = null
                    source.searchStatus.value = PlaybackSource.SEARCH_STATUS_FAILURE
                    playStatus = PlayStatus.FAILURE
                }
            })
        }
    }

    override fun pausePlay() {
        if (playStatus == PlayStatus.PLAYING) {
            player?.pause()
            playStatus = PlayStatus.PAUSE
        }
    }

    override fun stop() {
        player?.stop()
        player = null
        super.stop()
    }
}
