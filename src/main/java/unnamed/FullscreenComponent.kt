package unnamed

import com.hikvision.hikconnect.liveplay.visfullscreen.page.VisFullscreenPlayFragment

/**
 * The controller behind a window's fullscreen switch: the live page opens the fullscreen page for the
 * window's camera in its place, and the fullscreen page goes back.
 */
class FullscreenComponent(context: PlayContext) : BaseComponentController(context) {

    fun switchFullscreen() {
        val fragment = component.fragment
        val manager = fragment.fragmentManager ?: return
        if (fragment is VisFullscreenPlayFragment) {
            manager.popBackStack()
            return
        }
        val camera = cameraInfo ?: return
        manager.beginTransaction()
            .replace(fragment.id, VisFullscreenPlayFragment.getInstance(camera.deviceSerial, camera.channelNo))
            .addToBackStack(null)
            .commit()
    }
}
