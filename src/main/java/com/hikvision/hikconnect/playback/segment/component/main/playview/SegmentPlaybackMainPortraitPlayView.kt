/*
 * Portrait layout for segmented playback: it binds the base class's views to ids in its layout and
 * shows progress on a seek bar plus a current/end time label. The seek bar counts seconds from the
 * selection start. It is enabled, with its thumb visible, only while the operation bar is shown
 * and the selection has a start time. The fullscreen button asks the activity for sensor landscape
 * orientation.
 */
package com.hikvision.hikconnect.playback.segment.component.main.playview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import java.util.Calendar
import unnamed.R

/**
 * 分段回放竖屏PlayView
 */
class SegmentPlaybackMainPortraitPlayView @JvmOverloads constructor(playView: PlayView) : SegmentPlaybackMainPlayView(playView){

    /**
     * Mirrors the seek bar state so setSeekBarEnable only touches the view on a change; starts
     * false to match the init block.
     */
    private var seekBarEnabled = false

    override fun getPlayButton(): ImageButton = findViewById<ImageButton>(R.id.play_button)

    override fun getCaptureButton(): ImageButton? = findViewById<ImageButton>(R.id.capture_button)

    override fun getRecordButtonLayout(): ViewGroup? = findViewById<FrameLayout>(R.id.record_button_layout)

    override fun getRecordButton(): ImageView? = findViewById<ImageView>(R.id.record_button)

    override fun getRecordingButton(): ImageView? = findViewById<ImageView>(R.id.recording_button)

    override fun getBottomBar(): ExtLinearLayout {
        return findViewById(R.id.bottom_bar)
    }

    private fun setSeekBarEnable(enable: Boolean) {
        if(seekBarEnabled != enable) {
            seekBarEnabled = enable
            if(enable) {
                // 可操作状态，打开滑块
                findViewById<SeekBar>(R.id.seek_bar).apply {
                    isEnabled = true
                    // mutate() gives this thumb drawable its own state, so the alpha change does
                    // not reach other views sharing it.
                    thumb.mutate().alpha = 0xFF
                }
            }else {
                // 不可操作状态，关闭滑块
                findViewById<SeekBar>(R.id.seek_bar).apply {
                    isEnabled = false
                    thumb.mutate().alpha = 0x00
                }
            }
        }
    }
    init {
        initViews(R.layout.segment_playback_main_portrait_play_view)
        // Starts disabled with its thumb hidden; bindTimeRange replaces max once a time range is
        // known.
        with(findViewById<SeekBar>(R.id.seek_bar)) {
            max = 130
            isEnabled = false
            // 隐藏滑块
            thumb.mutate().alpha = 0
            setOnSeekBarChangeListener(this@SegmentPlaybackMainPortraitPlayView)
        }
        // Takes effect only when the context is an Activity.
        findViewById<ImageButton>(R.id.fullscreen_button).setOnClickListener {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * Max and progress are whole seconds from begin. With begin 10:00:00, end 10:30:00 and current
     * 10:05:20 they are 1800 and 320, and the label reads 10:05:20/10:30:00. Without a current
     * time the label shows begin, and kk is the 1-24 hour field.
     */
    override fun bindTimeRange(current: Calendar?, begin: Calendar?, end: Calendar?) {
        with(findViewById<SeekBar>(R.id.seek_bar)) {
            // Without a full range the progress and label are reset, and max keeps its previous
            // value.
            if(begin == null || end == null) {
                progress = 0
                this@SegmentPlaybackMainPortraitPlayView.findViewById<TextView>(R.id.progress_text).text = ""
            }else {
                max = ((end.timeInMillis - begin.timeInMillis) / 1000).toInt()
                if(current != null) {
                    progress = ((current.timeInMillis - begin.timeInMillis) / 1000).toInt()
                }else {
                    progress = 0
                }
                val currentPlayString = DateFormat.format("kk:mm:ss", current ?: begin)
                val endString = DateFormat.format("kk:mm:ss", end)
                val duration = currentPlayString.toString() + "/" + endString
                this@SegmentPlaybackMainPortraitPlayView.findViewById<TextView>(R.id.progress_text).text = duration
            }
        }
    }

    /**
     * After the base class updates the bar, the seek bar is enabled only while visible with a
     * start time. The seek bar and label are hidden whenever displayInitState holds, whatever was
     * requested.
     */
    override fun setOperationBarVisible(visible: Boolean) {
        super.setOperationBarVisible(visible)
        // 判断状态是否可用，可用才显示
        setSeekBarEnable(playbackSelection?.startTime != null && visible)
        findViewById<FrameLayout>(R.id.seek_bar_layout).visibility = if(displayInitState) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.progress_text).visibility = if(displayInitState) View.INVISIBLE else View.VISIBLE
    }
}
