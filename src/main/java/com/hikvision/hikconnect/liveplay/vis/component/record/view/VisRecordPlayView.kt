/*
 * Inflates a layout with a recording label and shows or removes that label as its component
 * reports start and stop.
 */
package com.hikvision.hikconnect.liveplay.vis.component.record.view

import android.view.View
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.R

/**
 * Marks a window while its recording runs.
 */
open class VisRecordPlayView(playView: PlayView) : ComponentPlayView(playView) {

    init {
        // Must run before any notify call; those look up record_state_text without a null check
        // and would throw without it.
        setContentView(R.layout.vis_record_play_view)
    }

    override fun onNotifyStarted() {
        findViewById<View>(R.id.record_state_text).visibility = View.VISIBLE
    }

    override fun onNotifyStopped() {
        findViewById<View>(R.id.record_state_text).visibility = View.GONE
    }
}
