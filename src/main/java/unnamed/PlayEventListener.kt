package unnamed

/**
 * A window's play events, shared by the record and the intercom controllers' listeners.
 */
interface PlayEventListener : ComponentCallback {
    fun onWindowSelected(index: Int)
    fun onPlayFail(errorCode: Int)
    fun onPlayStatusChanged(isPlaying: Boolean)
    fun onPlayPause()
    fun onPlayResume()
    fun onPlayStart()
    fun onPlaySuccess()
    fun onPlayStop()
    fun onStreamTypeChanged(streamType: Int)
}
