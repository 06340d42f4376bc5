package unnamed

import java.io.File

/**
 * Saves the picture of a window's live stream as a JPEG file under the app's "captures" folder.
 */
open class CaptureController(context: PlayContext) : BaseComponentController(context) {

    fun capture() {
        val player = (playView.playController as? LivePlayController)?.player ?: return
        val camera = cameraInfo ?: return
        val file = File(playView.context.getExternalFilesDir("captures"),
                "${camera.deviceSerial}_${camera.channelNo}_${System.currentTimeMillis()}.jpg")
        if (player.capture(file)) {
            onCaptureFinished(file.path)
        }
    }

    /** The picture is saved at [imagePath]. */
    open fun onCaptureFinished(imagePath: String) {
    }
}
