/*
 * Shows a "saved" label when its component reports a start, and schedules a task on the view that
 * hides it SHOW_TIME_MS later.
 */
package com.hikvision.hikconnect.liveplay.visfullscreen.component.capture.view

import android.view.View
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.R

/**
 * Announces on a fullscreen window that its picture was saved, for a moment.
 */
class VisFullCaptureView(playView: PlayView) : ComponentPlayView(playView) {

    /**
     * Uses a null-safe lookup, so the task does nothing if the label is missing.
     */
    private val hideTask = Runnable { findViewById<View>(R.id.capture_saved_text)?.visibility = View.GONE }

    init {
        setContentView(R.layout.vis_full_capture_view)
    }

    override fun onNotifyStarted() {
        findViewById<View>(R.id.capture_saved_text)?.visibility = View.VISIBLE
        // Dropping the pending task restarts the timer. For example, captures 1500 ms apart keep
        // the label up until 2000 ms after the second one.
        removeCallbacks(hideTask)
        postDelayed(hideTask, SHOW_TIME_MS)
    }

    companion object {
        const val SHOW_TIME_MS = 2000L
    }
}
