package unnamed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * A component shown as a page over the play area (the ComponentManager's ReferenceLayout): the
 * portrait page in portrait, the fullscreen page in landscape.
 */
abstract class OverlayComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    open fun isVisibleInPortrait(): Boolean = true

    open fun isVisibleInFullscreen(): Boolean = true

    abstract fun createPortraitPage(): ComponentPage?

    abstract fun createFullscreenPage(): ComponentPage?

    /** The page on screen. */
    var page: ComponentPage? = null
        private set

    val isShowing: Boolean
        get() = page != null

    /** How long the page stays after show before it hides itself; 0 keeps it. */
    open val autoHideDelay: Long = 0

    private val hideTask = Runnable { hide(this) }

    override fun onPlaySourceChanged(source: PlaySource?) {
        super.onPlaySourceChanged(source)
        page?.onPlaySourceChanged(source)
    }

    /** The old orientation's page goes; the new one's shows if the overlay is allowed there. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isShowing) {
            hide(this)
            if (if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) isVisibleInFullscreen() else isVisibleInPortrait()) {
                show(this)
            }
        }
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        private val pendingTransactions = HashMap<Fragment, FragmentTransaction>()

        /** Pages shown before their components start, per host fragment; the ComponentManager commits them. */
        @JvmStatic
        fun pendingTransactions(): MutableMap<Fragment, FragmentTransaction> = pendingTransactions

        @JvmStatic
        fun show(component: OverlayComponent) {
            if (component.isShowing) {
                return
            }
            val fragment = component.fragment
            val landscape = fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val page = (if (landscape) component.createFullscreenPage() else component.createPortraitPage()) ?: return
            page.component = component
            component.page = page
            if (component.autoHideDelay > 0) {
                handler.postDelayed(component.hideTask, component.autoHideDelay)
            }
            if (component.isStarted) {
                fragment.childFragmentManager.beginTransaction().add(R.id.play_component_layout, page).commitAllowingStateLoss()
            } else {
                pendingTransactions.getOrPut(fragment) { fragment.childFragmentManager.beginTransaction() }
                    .add(R.id.play_component_layout, page)
            }
        }

        /** The page stays until hidden. */
        @JvmStatic
        fun stopTimer(component: OverlayComponent) {
            handler.removeCallbacks(component.hideTask)
        }

        @JvmStatic
        fun hide(component: OverlayComponent) {
            stopTimer(component)
            val page = component.page ?: return
            component.page = null
            component.fragment.childFragmentManager.beginTransaction().remove(page).commitAllowingStateLoss()
        }
    }
}
