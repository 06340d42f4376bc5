/*
 * Owns the play components of a PlayFragment and drives them from the fragment's lifecycle and its
 * play layout. The constructor registers the manager as a lifecycle observer and provides the
 * component layout. attach hooks layout, tap and layout-callback listeners onto the play layout,
 * and detach removes them. Startup runs in two phases: while startPending is true, onStart binds
 * and prepares each component and shows overlays, then the layout callback starts every component
 * once and clears the flag. After that, onStart starts components directly and onStop stops them.
 * ViewHolderListener hands PlayView items to every component as they attach and detach.
 */
package com.hikvision.hikconnect.playui.base.page

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.OverlayComponent
import unnamed.PlayComponent
import unnamed.R

/**
 * 自定义视屏播放页面上组件管理.
 */
abstract class ComponentManager : LifecycleObserver {
    /**
     * 播放组件所在的[fragment].
     */
    private lateinit var fragment: PlayFragment

    /**
     * 播放组件布局.
     */
    lateinit var componentLayout: ReferenceLayout


    /**
     * 当前播放资源的存储对象.
     *
     *
     *
     * 用于播放组件之间共享播放信息.
     */
    var playSource: PlaySource? = null

    /**
     * 已经创建好了并且添加到页面上的组件.
     */
    internal val components = ArrayList<PlayComponent>()

    /**
     * 启动是否挂起.
     */
    protected var startPending = true


    /**
     * On every global layout pass, the component layout's reference rectangle is set to the play
     * layout's actualRect, so components follow the play area as it moves or resizes.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        componentLayout.setReferenceRect(fragment.playLayout.actualRect)
    }

    /**
     * 布局点击事件处理.
     */
    private val clickListener = View.OnClickListener {
        // A tap toggles each overlay allowed in the current orientation. Landscape checks
        // isVisibleInFullscreen, any other orientation checks isVisibleInPortrait, and other
        // overlays are left as they are.
        if (components.isNotEmpty()) {
            for (component in components) {
                if (component is OverlayComponent) {
                    if ((fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) &&
                            component.isVisibleInFullscreen() || ((fragment.resources.configuration.orientation !=
                                    Configuration.ORIENTATION_LANDSCAPE) &&
                                    component.isVisibleInPortrait())) {
                        if (component.isShowing) {
                            OverlayComponent.hide(component)
                        } else {
                            OverlayComponent.show(component)
                        }
                    }
                }
            }
        }
    }

    /**
     * 第一次显示时候的事件分发, 通知所有播放组件开始启动.
     */
    private val onFirstLayout = {
        if (startPending) {
            // The flag is cleared before starting, so this callback starts components at most once
            // and later onStart calls take the direct start branch.
            startPending = false
            if (components.isNotEmpty()) {
                for (component in components) {
                    component.start()
                }
            }
        }
    }

    /**
     * 播放窗口适配器的播放View生命周期的回调监听.
     */
    inner class ViewHolderListener : PlayAdapter.ViewHolderCallback {
        override fun onItemAttached(viewHolder: RecyclerView.ViewHolder) {
            // Items whose view is not a PlayView are ignored.
            if (viewHolder.itemView is PlayView) {
                val itemView = viewHolder.itemView as PlayView
                for (component in components) {
                    component.attachPlayView(itemView)
                }
                // Every component receives the view before any afterAttach hook runs, so a hook
                // can rely on all components being attached.
                for (component in components) {
                    component.afterAttach?.run()
                }
            }
        }

        override fun onItemDetached(viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder.itemView is PlayView) {
                val itemView = viewHolder.itemView as PlayView
                for (component in components) {
                    component.detachPlayView(itemView)
                }
            }
        }
    }

    constructor(fragment: PlayFragment) : this(fragment, null)

    /**
     * fragment.context!! throws when the fragment has no context. A layout created here fills the
     * fragment's view, and it is added nowhere when that view is not a ViewGroup.
     */
    constructor(fragment: PlayFragment, componentLayout: ReferenceLayout?) {
        this.fragment = fragment
        this.fragment.lifecycle.addObserver(this)
        if (componentLayout == null) {
            this.componentLayout = ReferenceLayout(fragment.context!!).also {
                it.id = R.id.play_component_layout
                it.referenceId = R.id.play_layout_ref
                val parentLayout = fragment.view as? ViewGroup
                parentLayout?.addView(it, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else {
            this.componentLayout = componentLayout
        }
    }

    /**
     * 绑定组件管理器.
     */
    fun attach() {
        // All three registrations go through fragment.playLayout, so it must exist when this is
        // called.
        fragment.playLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        fragment.playLayout.addOnClickListener(clickListener)
        fragment.playLayout.layoutCallbacks.add(onFirstLayout)
    }

    /**
     * Removes what attach put on the play layout; the fragment's view is gone, so the manager stops
     * following the fragment and its overlay pages go (a new view gets a new manager).
     */
    fun detach() {
        fragment.lifecycle.removeObserver(this)
        // Every overlay component is hidden, whatever its current state.
        components.forEach { if (it is OverlayComponent) OverlayComponent.hide(it) }
        fragment.playLayout.layoutCallbacks.remove(onFirstLayout)
        fragment.playLayout.tapListeners.remove(clickListener)
        fragment.playLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 添加播放组件.
     *
     * @param components 要添加的播放组件.
     */
    protected fun addComponents(vararg components: PlayComponent) {
        // The vararg parameter shadows the field, so the forEach below reaches only the newly
        // added components, and each of them is given the manager's full list.
        this.components.addAll(components)
        components.forEach { it.components = this.components }
    }

    //*****************************************************************
    // Lifecycle Functions
    //*****************************************************************
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        // First start: components are bound and prepared here, and the actual start waits for the
        // layout callback.
        if (startPending) {
            if (components.isNotEmpty()) {
                for (component in components) {
                    component.bindPlaySource(playSource)
                    // Every component is bound, even when playSource is null, while prepare runs
                    // only for those whose shouldPrepare returns true.
                    if (component.shouldPrepare()) {
                        component.prepare(playSource)
                    }
                    if (component is OverlayComponent) {
                        if (component.isVisibleAfterStart) {
                            OverlayComponent.show(component)
                        }
                    }
                }
                // The transaction stored for this fragment is taken out of the map and committed,
                // allowing state loss, if it holds anything. This runs only when there is at least
                // one component.
                OverlayComponent.pendingTransactions().remove(fragment)?.also { transaction ->
                    if (!transaction.isEmpty) {
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
        } else if (components.isNotEmpty()) {
            // After the first start, each later ON_START restarts components directly.
            for (component in components) {
                component.start()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        // Stopping does not check startPending, so components are stopped even if start has not
        // run yet.
        if (components.isNotEmpty()) {
            for (component in components) {
                component.stop()
            }
        }
    }

}
