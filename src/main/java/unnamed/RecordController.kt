package unnamed

import android.widget.ImageView
import standin.StandInRecorder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records what a play window shows, through the native recorder (a stand-in here), into the app's
 * Records folder.
 */
open class RecordController(private val playContext: PlayContext) : BaseComponentController(playContext) {

    var recordStatus = false
        private set

    private var recorder: StandInRecorder? = null

    fun startRecord() {
        if (recordStatus) {
            return
        }
        recorder = StandInRecorder(playContext.playView.playView as ImageView).also { it.start() }
        recordStatus = true
        onRecordStarted()
    }

    /** Ends the recording; [save] keeps its file. */
    fun stopRecord(save: Boolean) {
        val recorder = recorder ?: return
        this.recorder = null
        recordStatus = false
        if (save) {
            val file = File(File(playContext.playView.context.filesDir, "Records"),
                SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date()) + ".mp4")
            recorder.stop(file)
        }
        onRecordStopped()
    }

    open fun onRecordStarted() {
    }

    open fun onRecordStopped() {
    }
}
