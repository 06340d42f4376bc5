package unnamed

import android.widget.ImageView
import standin.StandInRecorder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Saves the picture a play window shows, through the native player's capture (a stand-in here), into
 * the app's Pictures folder.
 */
open class CaptureController(private val playContext: PlayContext) : BaseComponentController(playContext) {

    fun capture() {
        val file = File(File(playContext.playView.context.filesDir, "Pictures"),
            SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date()) + ".jpg")
        StandInRecorder.capture(playContext.playView.playView as ImageView, file)
        onCaptureFinished(file.path)
    }

    open fun onCaptureFinished(imagePath: String) {
    }
}
