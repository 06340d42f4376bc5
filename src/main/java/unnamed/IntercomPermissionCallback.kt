package unnamed

/**
 * The answer to RootFragment.requestPermission.
 */
interface IntercomPermissionCallback {
    fun onDenied()
    fun onShowRationale()
    fun onGranted()
}
