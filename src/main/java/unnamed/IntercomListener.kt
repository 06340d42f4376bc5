package unnamed

/**
 * Hears an IntercomController: talk started, failed to start, or stopped.
 */
interface IntercomListener : PlayEventListener {
    fun onIntercomStarted()
    fun onIntercomFailed()
    fun onIntercomStopped()
}
