/*
 * Click events the fullscreen operate bar raises to its listeners.
 */
package unnamed

interface VisFullOperateBarCallback : ComponentCallback {
    fun onRecordClick()

    fun onIntercomClick()

    fun onCaptureClick()

    fun onLockClick()
}
