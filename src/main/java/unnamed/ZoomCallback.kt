package unnamed

/**
 * What a ZoomController tells its window's zoom layer: the scale, the move and the reset, and the play
 * states that make the layer refresh.
 */
interface ZoomCallback : ComponentCallback {
    fun onPlayStarted() {}
    fun onPlayViewResized() {}
    fun onMove(deltaX: Float, deltaY: Float)
    fun onScale(scale: Float, centerX: Float, centerY: Float)
    fun onReset()
    fun onSelectedChanged(selected: Boolean) {}
    fun onPlayStopped() {}
    fun onPlayPaused() {}
    fun onPlayReleased() {}
    fun onPageSelected(position: Int) {}
    fun onStatusChanged(status: Int) {}
    fun onPositionChanged(position: Int) {}
}
