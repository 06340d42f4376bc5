/*
 * Supplies a window's control bar by inflating a layout, either the default or one a subclass
 * passes in, and exposes that layout's buttons to the base class through getters. The constructor
 * inflates the layout before it wires the fullscreen button, so that button must be in whichever
 * layout is used. Hiding and showing act on the whole container at once.
 */
package com.hikvision.hikconnect.liveplay.vis.component.main.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.hikvision.hikconnect.library.view.extlayout.ExtConstraintLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.R

/**
 * The live page's controls for one window: a bar at the window's foot. The fullscreen button switches
 * the window to the fullscreen page.
 */
open class VisMainOperatePortraitView(
    playView: PlayView,
    layoutId: Int = R.layout.vis_main_operate_portrait_view
) : VisMainOperateView(playView) {

    /**
     * Each getter searches the view tree again on every call instead of caching; a layout without
     * the id yields null, which every caller handles with safe calls.
     */
    override val backButton: ImageButton? get() = findViewById(R.id.back_button)
    override val container: ExtConstraintLayout? get() = findViewById(R.id.operate_container)
    override val playButton: ImageButton? get() = findViewById(R.id.play_button)
    override val recordButtonLayout: ViewGroup? get() = findViewById(R.id.record_button_layout)
    override val recordingButton: ImageView? get() = findViewById(R.id.recording_button)
    override val recordButton: ImageView? get() = findViewById(R.id.record_button)
    override val captureButton: ImageButton? get() = findViewById(R.id.capture_button)
    override val intercomButton: ImageButton? get() = findViewById(R.id.intercom_button)
    override val qualityButton: ImageButton? get() = findViewById(R.id.quality_button)
    override val fullscreenButton: ImageButton? get() = findViewById(R.id.fullscreen_button)

    init {
        // Must run before the listener below, or fullscreenButton would still be null and the
        // click would silently never be wired.
        initContentView(layoutId)
        // With no fullController set, the click does nothing.
        fullscreenButton?.setOnClickListener { fullController?.onFullscreenClick() }
    }

    override fun dismissControls() {
        // GONE also frees the bar's space, unlike INVISIBLE; refreshLayout is the counterpart that
        // brings it back.
        container?.visibility = View.GONE
    }

    override fun refreshLayout() {
        container?.visibility = View.VISIBLE
    }
}
