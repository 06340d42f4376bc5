/*
 * Inflates the portrait layout and hands its views to the base class through getters that look
 * each one up on every call. It listens to its own seek bar. setPlaybackTimeRange turns the
 * current, start and end times into the bar's range and position in whole seconds, plus a
 * "current/end" clock label.
 */
package com.hikvision.hikconnect.playback.linkagemessage.component.main.playview

import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import java.util.Calendar
import unnamed.R

/**
 * The linked recording's portrait play layer: the alarm's picture over the window, and a bar with
 * play, a seek bar in seconds from the start with the time, record and capture.
 */
class LinkageMessagePlaybackMainPortraitPlayView(playView: PlayView) : LinkageMessagePlaybackMainPlayView(playView) {

    init {
        initLayout(R.layout.linkage_message_playback_main_portrait_play_view)
        // Set after inflating so the bar exists; the listener is this view, and the base class
        // handles its changes.
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(this)
    }

    override fun getMessageImage(): ImageView? = findViewById(R.id.message_image)

    override fun getMessageImageLayout(): ViewGroup? = findViewById(R.id.message_image_layout)

    override fun getMessageImageProgress(): ViewGroup? = findViewById(R.id.message_image_loading)

    override fun getCameraName(): TextView? = findViewById(R.id.camera_name)

    /**
     * Unlike the nullable getters, this one and getPlayButton are declared non-null, so their
     * views must be in the layout.
     */
    override fun getBottomBar(): ExtLinearLayout = findViewById(R.id.bottom_bar)

    override fun getPlayButton(): ImageButton = findViewById(R.id.play_button)

    override fun getCaptureButton(): ImageButton? = findViewById(R.id.capture_button)

    override fun getRecordButtonLayout(): ViewGroup? = findViewById(R.id.record_button_layout)

    override fun getRecordButton(): ImageView? = findViewById(R.id.record_button)

    override fun getRecordingButton(): ImageView? = findViewById(R.id.recording_button)

    override fun getStartPlayButton(): ImageButton? = findViewById(R.id.start_play_button)

    override fun setPlaybackTimeRange(current: Calendar?, start: Calendar?, end: Calendar?) {
        val seekBar = findViewById<SeekBar>(R.id.seek_bar)
        val text = findViewById<TextView>(R.id.progress_text)
        // Without both bounds the bar goes to 0 and the label is cleared; max keeps its previous
        // value.
        if (start == null || end == null) {
            seekBar.progress = 0
            text.text = ""
            return
        }
        // Whole seconds, with integer division dropping leftover milliseconds. For example, start
        // 08:15:00 and end 08:15:30 give max 30.
        seekBar.max = ((end.timeInMillis - start.timeInMillis) / 1000).toInt()
        // Current 08:15:12 gives progress 12, and a null current gives 0.
        seekBar.progress = if (current == null) 0 else ((current.timeInMillis - start.timeInMillis) / 1000).toInt()
        // For those times the label reads "08:15:12/08:15:30"; a null current shows the start time
        // in its place.
        text.text = "${DateFormat.format("kk:mm:ss", current ?: start)}/${DateFormat.format("kk:mm:ss", end)}"
    }
}
