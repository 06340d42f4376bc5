package unnamed

/**
 * What a playback window's layers hear from its PlaybackController: play status and record changes.
 * Listeners take the events they need.
 */
interface PlaybackCallback : ComponentCallback {
    fun onPlayStarted() {}
    fun onPlayStopped() {}
    fun onPlayReloading() {}
    fun onPlayPaused() {}
    fun onPlayLoading() {}
    fun onStartStateChanged(isStart: Boolean) {}
    fun onPlayStatusCodeChanged(status: Int) {}
    fun onStreamStatusChanged(status: Int) {}
    fun onDurationChanged(duration: Int) {}
    fun onRecordStopped() {}
    fun onRecordStarted(scene: String?, isSuccess: Boolean) {}
}
