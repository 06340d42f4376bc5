package unnamed

/**
 * What the main operate controller and its views tell each other: clicks go to the controller, and
 * the play, record and intercom states go to the views. Every member is optional.
 */
interface PlayViewListener : ComponentCallback {
    fun onCaptureClick() {}
    fun onRecordResult(result: String, success: Boolean) {}
    fun onIntercomClick() {}
    fun onFullscreenClick() {}
    fun onQualityClick() {}
    fun onPlayStarted() {}
    fun onPlayEnded() {}
    fun cancelHideTimer() {}
    fun onPreviewStarted() {}
    fun onRecordStateChanged() {}
    fun onRecordFinished(file: String, isAbnormal: Boolean) {}
    fun onControlsTouched() {}
    fun onResumeControls() {}
    fun refreshIntercomAndPlay() {}
    fun onStatusChanged(status: Int) {}
    fun onModeChanged(mode: Int) {}
    fun onQualityChanged(quality: Int) {}
    fun onVolumeChanged() {}
    fun onFullscreenChanged(fullscreen: Boolean) {}
}
