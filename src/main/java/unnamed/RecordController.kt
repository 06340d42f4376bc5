package unnamed

import com.hikvision.hikconnect.playui.common.PlayStatus
import java.io.File

/**
 * Records a window's stream (live or playback) into a file under the app's "records" folder, through the window's
 * player. A recording ends with its stream.
 */
open class RecordController(context: PlayContext) : BaseComponentController(context) {

    var recordStatus = false
        private set

    private var file: File? = null

    fun startRecord() {
        val player = playView.playController?.player ?: return
        val target = File(playView.context.getExternalFilesDir("records"),
                "${player.deviceSerial}_${player.channelNo}_${System.currentTimeMillis()}.jpg")
        if (!recordStatus && player.startRecord(target)) {
            file = target
            recordStatus = true
            onRecordStarted()
        }
    }

    /** Ends the recording; [save] keeps its file, otherwise the file goes. */
    fun stopRecord(save: Boolean) {
        val target = file ?: return
        file = null
        recordStatus = false
        // A stream that closed has already ended its recording.
        playView.playController?.player?.stopRecord()
        val saved = save && target.length() > 0
        if (!saved) {
            target.delete()
        }
        onRecordStopped()
        callbacks.filterIsInstance<RecordListener>().forEach { it.onRecordSaved(target.path, saved) }
    }

    open fun onRecordStarted() {
        callbacks.filterIsInstance<RecordListener>().forEach { it.onRecordStarted() }
    }

    open fun onRecordStopped() {
        callbacks.filterIsInstance<RecordListener>().forEach { it.onRecordStopped() }
    }

    override fun onPlayStatusChanged(status: PlayStatus) {
        if (status != PlayStatus.PLAYING && recordStatus) {
            stopRecord(true)
        }
        super.onPlayStatusChanged(status)
    }
}
