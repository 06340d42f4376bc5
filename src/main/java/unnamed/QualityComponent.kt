package unnamed

/**
 * A window's video quality: its component is the quality overlay; a new mode reopens the stream in it.
 */
class QualityComponent(context: PlayContext) : BaseComponentController(context) {

    fun setQualityMode(qualityMode: Int) {
        val camera = cameraInfo ?: return
        camera.qualityInfo.qualityMode = qualityMode
        stopPlay()
        startPlay()
    }
}
