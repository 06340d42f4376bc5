package unnamed

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx

/**
 * The door locks that a window's camera (an intercom station) opens.
 */
class UnlockComponent(context: PlayContext) : BaseComponentController(context) {

    val unlockCount: Int
        get() = (cameraInfo as? CameraInfoEx)?.getLockNum(1) ?: 0
}
