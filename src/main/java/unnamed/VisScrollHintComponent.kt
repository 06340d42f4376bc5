/*
 * Shows a scroll hint page as an overlay under VIS_SCROLL_HINT, with no controller, play view or
 * preview view. Both portrait and fullscreen visibility come from isScrollHintNeeded. In order, it
 * checks the fragment type, portrait orientation, a non-empty device serial, a per-device config
 * flag, and more than one page, stopping at the first check that fails. Because orientation is one
 * of the checks, fullscreen visibility is true only while the configuration is portrait.
 */
package unnamed

import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page.ScrollHintFragment
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

class VisScrollHintComponent(fragment: VisLivePlayFragment) : OverlayComponent(fragment) {

    override fun isVisibleInPortrait(): Boolean {
        return isScrollHintNeeded
    }

    override fun isVisibleInFullscreen(): Boolean {
        return isScrollHintNeeded
    }

    override fun createPortraitPage(): ComponentPage? {
        return ScrollHintFragment()
    }

    override fun createFullscreenPage(): ComponentPage? {
        return ScrollHintFragment()
    }

    /**
     * No controller: the hint depends only on the visibility checks and its pages.
     */
    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController? {
        return null
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPreviewView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override val componentKey: ComponentKey
        get() = ComponentKey.VIS_SCROLL_HINT
    override val isInitiallyEnabled: Boolean
        get() = true
    override val isVisibleAfterStart: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    /**
     * @return 返回滑动提示条组件是否需要显示
     */
    private val isScrollHintNeeded: Boolean
        get() {
            // Any other fragment type hides the hint.
            if (fragment !is VisLivePlayFragment) {
                return false
            }

            val visLivePlayFragment = fragment

            // Checked before the config lookup, so a screen that is not in portrait never reads
            // the device config.
            if (visLivePlayFragment.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                return false
            }

            val deviceSerial = visLivePlayFragment.deviceInfo?.getDeviceSerial()
            // A null or empty serial hides the hint, and after this check the serial is known to
            // be non-null for the lookup.
            if (deviceSerial.isNullOrEmpty()) {
                return false
            }

            // Reads the config value for this serial; it must be a non-null Boolean, otherwise the
            // assertion or the cast throws.
            val isScrollHintAllowed = ConfigManager.getConfig(deviceSerial).getValue()!! as Boolean

            if (!isScrollHintAllowed) {
                return false
            }

            // Needs at least two pages; a total of 1 or 0 hides the hint.
            return visLivePlayFragment.getTotalPageCount() > 1
        }
}
