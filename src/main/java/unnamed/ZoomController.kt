package unnamed

/**
 * A window's digital zoom: the scale runs from 1 to [MAX_SCALE]; the zoom layer hears the scale, the
 * moves while zoomed, and the reset.
 */
open class ZoomController(context: PlayContext) : BaseComponentController(context) {

    var scale = 1.0f
        private set

    private var width = 0
    private var height = 0

    fun isZoomSupported() = true

    /** Only a window that plays can be zoomed. */
    fun isZoomEnabled() = isPlaybackAvailable

    fun isZoomLocked() = false

    fun setViewSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** Scales to [scale] about the point ([centerX], [centerY]) of the view; 1 or less resets. */
    fun zoom(scale: Float, centerX: Float, centerY: Float) {
        val target = scale.coerceAtMost(MAX_SCALE)
        if (target <= 1f) {
            refresh()
            return
        }
        zoomCallbacks().forEach {
            it.onScale(target, centerX.coerceIn(0f, width.toFloat()), centerY.coerceIn(0f, height.toFloat()))
        }
        this.scale = target
    }

    fun move(deltaX: Float, deltaY: Float) {
        if (scale > 1f) {
            zoomCallbacks().forEach { it.onMove(deltaX, deltaY) }
        }
    }

    /** Back to the whole picture. */
    fun refresh() {
        scale = 1f
        zoomCallbacks().forEach { it.onReset() }
    }

    private fun zoomCallbacks() = callbacks.filterIsInstance<ZoomCallback>()

    companion object {
        const val MAX_SCALE = 4f
    }
}
