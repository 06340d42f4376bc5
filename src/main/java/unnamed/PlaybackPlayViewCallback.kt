package unnamed

/**
 * What a linked-message play layer hears from its PlaybackController: play status, failures and record
 * changes.
 */
interface PlaybackPlayViewCallback : ComponentCallback {
    fun onPlaying()
    fun onIdle()
    fun onSoundChanged(hasSound: Boolean)
    fun onLoading()
    fun onPause()
    fun onPlayStart()
    fun onSpeedChanged(speed: Int)
    fun onQualityChanged(quality: Int)
    fun onPlayFailed(errorCode: Int)
    fun onRecordUpdate(message: String, isVideo: Boolean)
    fun onRecordRefresh()
}
