package unnamed

import java.io.File

/**
 * Saves the picture of a window's stream (live or playback) as a JPEG file under the app's "captures" folder.
 */
open class CaptureController(context: PlayContext) : BaseComponentController(context) {

    fun capture() {
        val player = playView.playController?.player ?: return
        val file = File(playView.context.getExternalFilesDir("captures"),
                "${player.deviceSerial}_${player.channelNo}_${System.currentTimeMillis()}.jpg")
        if (player.capture(file)) {
            onCaptureFinished(file.path)
        }
    }

    /** The picture is saved at [imagePath]. */
    open fun onCaptureFinished(imagePath: String) {
    }
}
