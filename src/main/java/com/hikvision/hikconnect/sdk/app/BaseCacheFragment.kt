/*
 * Keeps the first view a subclass builds and returns it whenever the fragment's view is made
 * again, so a subclass builds and sets up its view only once. onViewCreated keeps a new view and
 * runs initView on it. onViewStateRestored and onStart pass the current view to subclass hooks,
 * onStart with a null bundle.
 */
package com.hikvision.hikconnect.sdk.app

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.sdk.util.Utils

/**
 * A fragment that keeps its view: the view is made and set up (initView) once, and shown again when
 * the fragment comes back; onStart and onViewStateRestored reach subclasses with that view.
 */
abstract class BaseCacheFragment : Fragment() {

    private var cachedView: View? = null

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A kept view may still sit in its old container, and a view can have only one parent, so
        // it is detached before the fragment adds it again.
        cachedView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            return it
        }
        return onCreateView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips initView for a reused view.
        if (cachedView !== view) {
            cachedView = view
            initView(view, savedInstanceState)
        }
    }

    open fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        view?.let { onViewStateRestored(it, savedInstanceState) }
    }

    open fun onViewStateRestored(view: View, savedInstanceState: Bundle?) {
    }

    override fun onStart() {
        super.onStart()
        view?.let { onStart(it, null) }
    }

    open fun onStart(view: View, savedInstanceState: Bundle?) {
    }

    fun getStringEx(resId: Int): String = getString(resId)

    fun showToast(message: String) {
        Utils.showToast(context, message)
    }
}
