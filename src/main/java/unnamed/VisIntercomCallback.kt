package unnamed

/**
 * Callback that takes an intercom mode as a plain Int value.
 */
interface VisIntercomCallback : ComponentCallback {
    fun setIntercomMode(intercomMode: Int)
}
