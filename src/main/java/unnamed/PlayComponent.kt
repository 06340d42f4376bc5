package unnamed

import android.content.res.Configuration
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * One feature of a play page. For each play window it makes a controller (createComponent) and a
 * layer (createPlayView); it follows the page's selected source and the page's start and stop.
 */
abstract class PlayComponent(val fragment: PlayFragment) {

    abstract val componentKey: ComponentKey
    open val isInitiallyEnabled: Boolean
        get() = true
    open val isVisibleAfterStart: Boolean
        get() = false
    open val displayType: DisplayType
        get() = DisplayType.UNITY

    abstract fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController?

    /** The window's layer of this component; none by default. */
    open fun createPlayView(playView: PlayView): ComponentPlayView? = null

    protected open fun createPreviewView(playView: PlayView): ComponentPlayView? = null

    /** All components of the page, the list the ComponentManager shares. */
    var components: MutableList<PlayComponent> = ArrayList()

    /** Run by the ComponentManager once every component is attached to the window last attached. */
    var afterAttach: Runnable? = null

    val controllerMap = HashMap<PlayView, BaseComponentController>()

    private val layers = HashMap<PlayView, ComponentPlayView>()

    /** The page's selected source. */
    var playSource: PlaySource? = null
        private set

    /** Whether the component serves the selected source. */
    var isActive = false
        private set

    var isStarted = false
        private set

    /** Makes the controller and the layer for a window; the selected window's controller is the master. */
    open fun attachPlayView(playView: PlayView) {
        val controller = createComponent(PlayContext(playView, this), playView.selectedState.value == true)
        controller?.let { controllerMap[playView] = it }
        createPlayView(playView)?.let { layer ->
            layers[playView] = layer
            var index = playView.childCount
            while (index > 0 && (playView.getChildAt(index - 1) as? ComponentPlayView)?.let { it.layerLevel > layer.layerLevel } == true) {
                index--
            }
            playView.addView(layer, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layer.controller = controller
            layer.onAttach()
            if (isStarted) {
                layer.onStart()
            }
        }
        afterAttach = controller?.let { Runnable { it.onCreateComponents() } }
    }

    open fun detachPlayView(playView: PlayView) {
        layers.remove(playView)?.let {
            if (isStarted) {
                it.onStop()
            }
            it.onDetach()
            it.controller = null
            playView.removeView(it)
        }
        controllerMap.remove(playView)?.onDestroyComponents()
    }

    fun removeController(playView: PlayView) {
        detachPlayView(playView)
    }

    /** The controller made for the window that shows [source]. */
    fun getController(source: PlaySource?): BaseComponentController? =
        controllerMap.entries.firstOrNull { it.key.playSource == source }?.value

    /** The window at [position] started its work (a recording): its layer shows it. */
    open fun notifyStarted(position: Int) {
        layers.entries.firstOrNull { it.key.position == position }?.value?.onNotifyStarted()
    }

    open fun notifyStopped(position: Int) {
        layers.entries.firstOrNull { it.key.position == position }?.value?.onNotifyStopped()
    }

    open fun bindPlaySource(source: PlaySource?) {
        playSource = source
    }

    /** Whether the component has work to do before it starts (prepare). */
    open fun shouldPrepare() = false

    open fun prepare(source: PlaySource?) {
    }

    open fun start() {
        isStarted = true
        layers.values.forEach { it.onStart() }
    }

    open fun stop() {
        isStarted = false
        layers.values.forEach { it.onStop() }
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    open fun onPlaySourceChanged(source: PlaySource?) {
        playSource = source
    }

    open fun isSupported(source: PlaySource?) = source != null && isInitiallyEnabled

    open fun activate(source: PlaySource?) {
        isActive = true
    }

    open fun deactivate(source: PlaySource?) {
        isActive = false
    }
}
