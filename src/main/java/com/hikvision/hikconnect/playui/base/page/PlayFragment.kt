/*
 * Hosts a PlayLayout grid and connects its PlayAdapter to a ComponentManager. bindAdapter installs
 * the adapter and passes each change of selected source to the manager's components, activating
 * those that support it and deactivating the rest. The lifecycle methods keep the screen on while
 * the fragment is started and stop each attached view's controller on stop. When needsRestore is
 * set, onPause moves controllers out of the views into PlayAdapter's shared cache.
 * setComponentManager needs the fragment's view to exist.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.sdk.app.BaseFragment

abstract class PlayFragment : BaseFragment() {
    companion object {
        private val TAG = PlayFragment::class.simpleName
    }

    @JvmField
    var componentManager: ComponentManager? = null
    lateinit var playAdapter: PlayAdapter
        protected set

    abstract val playLayout: PlayLayout

    open val layoutManager: RecyclerView.LayoutManager?
        get() {
            return playLayout.layoutManager
        }

    open fun isAutoPlayEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the manager, then empties each component's controllerMap by removing its first
        // key until none is left.
        componentManager?.run {
            detach()

            components.forEach { base ->
                while (!base.controllerMap.isEmpty()) {
                    base.removeController(base.controllerMap.keys.first())
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        componentManager?.run {
            if (components.isNotEmpty()) {
                components.forEach { it.onConfigurationChanged(newConfig) }
            }
        }
    }

    fun setComponentManager(manager: ComponentManager) {
        componentManager = manager
        // Throws if called while the fragment has no view.
        view!!
        manager.attach()
    }

    fun bindAdapter(manager: RecyclerView.LayoutManager, adapter: PlayAdapter) {
        playLayout.setLayoutManager(manager)

        this.playAdapter = adapter
        // The holder listener is added only if a manager is already set; a manager set after this
        // call gets none from it.
        componentManager?.run {
            adapter.holderCallbacks.add(ViewHolderListener())
        }

        playLayout.setAdapter(adapter)

        // Uses only the new source; the identity check skips work when the manager already holds
        // that same object. Each component is told of the change before it is activated or
        // deactivated.
        adapter.addSelectListener { _, source ->
            if (componentManager != null && componentManager!!.playSource !== source) {
                componentManager!!.playSource = source

                if (componentManager!!.components.isNotEmpty()) {
                    componentManager!!.components.forEach {
                        it.onPlaySourceChanged(componentManager!!.playSource)
                        if (it.isSupported(source)) {
                            it.activate(source)
                        }
                        else {
                            it.deactivate(source)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        playLayout.requestLayout()
    }

    /**
     * One-shot flag: onPause acts on it once and resets it to false.
     */
    @JvmField
    var needsRestore = false
    /**
     * Clears the cache, then, for each child PlayView with both a source and a controller, stores
     * the controller under that source and removes it from the view. Recording this adapter's hash
     * stops onBindViewHolder of an adapter with the same hash from handing out controllers. An
     * adapter with a different hash takes them from the cache.
     */
    override fun onPause() {
        super.onPause()
        if (needsRestore) {
            needsRestore = false
            if (playAdapter.layout != null) {
                PlayAdapter.playControllerCache.clear()
                for (i in 0..(playAdapter.layout!!.childCount - 1)) {
                    val view = playAdapter.layout!!.getChildAt(i)
                    if (view is PlayView) {
                        if (view.playSource != null && view.playController != null) {
                            PlayAdapter.playControllerCache.put(view.playSource!!, view.playController!!)
                            view.setPlayController(null)
                        }
                    }
                }
                PlayAdapter.lastAdapterHash = playAdapter.hashCode()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Added only while shown; onStop clears it even if the fragment was hidden since.
        if (!isHidden) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Stops the controller of each child PlayView; views without one, such as those emptied in
     * onPause, are skipped.
     */
    override fun onStop() {
        super.onStop()
        for (i in 0..(playLayout.childCount - 1)) {
            val view = playLayout.getChildAt(i)
            if (view is PlayView) {
                val playController = view.playController
                playController?.stop()
            }
        }
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
