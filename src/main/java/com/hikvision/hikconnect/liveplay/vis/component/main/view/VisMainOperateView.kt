/*
 * Base overlay component for a live play view that shows a control bar (play, record, capture,
 * intercom, quality) and hides it again automatically. Controls start visible. Touches on the
 * container, taps on the play view, attach and configuration changes all call resetControlsTimer,
 * which marks the controls visible, asks the subclass to refreshLayout and reposts a five-second
 * hide task on the handler. That task and the tap listener hide the bar only while status is
 * PLAYING and intercom is off. Player callbacks refresh button visibility and icons from
 * controller state, and subclasses supply the views and must call initContentView to wire them.
 */
package com.hikvision.hikconnect.liveplay.vis.component.main.view

import android.Manifest
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.hikvision.hikconnect.library.view.extlayout.ExtConstraintLayout
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.sdk.main.RootFragment
import com.hikvision.hikconnect.sdk.util.RotateViewUtil
import unnamed.CameraInfo
import unnamed.IntercomPermissionCallback
import unnamed.PlayViewListener
import unnamed.R
import unnamed.TouchEventInterceptor
import unnamed.VisFullMainOperateController

abstract class VisMainOperateView constructor(
    playView: PlayView
) : ComponentPlayView(playView), PlayViewListener {

    private companion object {
        /**
         * 5 * 1000 = 5000 ms of idle time before the controls hide.
         */
        private const val SHOW_DELAY: Long = 5*1000
    }

    override fun getLayerLevel(): Int {
        return 10
    }

    // Tapping the play view hides visible controls during live play, or shows hidden ones
    private val clickListener = View.OnClickListener {
        if (controlsVisible) {
            if (controller?.playStatus == PlayStatus.PLAYING && fullController?.intercomStatus != true) {
                hideControls()
            }
        } else {
            resetControlsTimer()
        }
    }

    init {
        // Hands this view, which implements PlayViewListener, to the base's addCallback.
        addCallback(this)
    }

    /**
     * Only hideControls sets this to false, and every resetControlsTimer call sets it back to
     * true.
     */
    private var controlsVisible: Boolean = true

    // Hides the controls after the delay while live video plays without intercom
    private val hideControlsTask = Runnable {
        if (isAttachedToWindow && controlsVisible) {
            if (controller?.playStatus == PlayStatus.PLAYING && fullController?.intercomStatus != true) {
                hideControls()
            }
        }
    }

    abstract fun dismissControls()
    abstract fun refreshLayout()
    abstract val backButton: ImageButton?
    abstract val container: ExtConstraintLayout?
    abstract val playButton: ImageButton?
    abstract val recordButtonLayout: ViewGroup?
    abstract val recordingButton: ImageView?
    abstract val recordButton: ImageView?
    abstract val captureButton: ImageButton?
    abstract val intercomButton: ImageButton?
    abstract val qualityButton: ImageButton?
    abstract val fullscreenButton: ImageButton?
    private val rotateViewUtil: RotateViewUtil by lazy { RotateViewUtil() }

    /**
     * Sets the content view before wiring the abstract views, because their listeners are attached
     * right after; a null view just gets no listener. The final refreshAllButtons makes visibility
     * match current state.
     */
    protected fun initContentView(layoutId: Int) {
        setContentView(layoutId)
        container?.touchEventInterceptor = object : TouchEventInterceptor {

            // Every intercepted touch restarts the hide timer, calls interceptDown and returns
            // true whatever interceptDown returned.
            override fun onInterceptTouchEvent(ev: MotionEvent, interceptDown: () -> Boolean): Boolean {
                resetControlsTimer()
                interceptDown()
                return true
            }
        }
        playButton?.setOnClickListener {
            // LOADING stops, PLAYING pauses, and any other status starts play; with a null
            // controller every branch is a no-op.
            when (controller?.playStatus) {
                PlayStatus.LOADING -> {
                    controller?.stopPlay()
                }

                PlayStatus.PLAYING -> {
                    controller?.pausePlay()
                }

                else -> {
                    controller?.startPlay()
                }
            }
        }
        recordButtonLayout?.setOnClickListener {
            // The flip runs from the visible image to the other one, so the two image arguments
            // swap between stopping and starting.
            if (fullController?.recordStatus == true) {
                rotateViewUtil.startFlip(recordButtonLayout, recordingButton, recordButton)
                fullController?.recordComponent?.stopRecord(true)
            } else {
                rotateViewUtil.startFlip(recordButtonLayout, recordButton, recordingButton)
                fullController?.recordComponent?.startRecord()
            }
        }
        captureButton?.setOnClickListener {
            fullController?.captureComponent?.capture()
        }
        intercomButton?.setOnClickListener {
            // Assumes the component's fragment is a RootFragment; the cast throws otherwise.
            val fragment = component.fragment as RootFragment
            fragment.requestPermission(object : IntercomPermissionCallback {
                override fun onDenied() {
                }

                override fun onShowRationale() {
                }

                // Denial and rationale do nothing, so the toggle runs only after RECORD_AUDIO is
                // granted. Starting intercom also cancels the hide timer, which keeps the controls
                // on screen.
                override fun onGranted() {
                    if (fullController?.intercomStatus == true) {
                        fullController?.intercomComponent?.stopIntercom()
                    } else {
                        fullController?.let { VisFullMainOperateController.resetIntercomMode(it) }
                        handler.removeCallbacks(hideControlsTask)
                    }
                }
            }, Manifest.permission.RECORD_AUDIO)
        }
        qualityButton?.setOnClickListener {
            fullController?.onQualityClick()
        }
        refreshAllButtons()
    }

    /**
     * Null when there is no controller; the cast expects any controller to be a
     * VisFullMainOperateController.
     */
    protected val fullController: VisFullMainOperateController?
        get() = controller as VisFullMainOperateController?


    val playDeviceCameraInfo: CameraInfo?
        get() = if (playSource != null && playSource is LivePlaySource) {
            (playSource as LivePlaySource).cameraInfo
        } else null

    /**
     * The timer is reposted only while controls are visible, so a start while they are hidden
     * leaves them hidden.
     */
    final override fun onPlayStarted() {
        playButton?.setImageResource(R.drawable.vis_live_pause_btn)
        refreshAllButtons()
        if (controlsVisible) {
            handler?.removeCallbacks(hideControlsTask)
            handler?.postDelayed(hideControlsTask, SHOW_DELAY)
        }
    }

    /**
     * Cancels the pending hide so the controls stay as they are once play ends.
     */
    final override fun onPlayEnded() {
        refreshAllButtons()
        handler?.removeCallbacks(hideControlsTask)
    }

    final override fun cancelHideTimer() {
        handler?.removeCallbacks(hideControlsTask)
    }

    final override fun onPreviewStarted() {
        playButton?.setImageResource(R.drawable.vis_live_pause_btn)
    }

    final override fun onRecordStateChanged() {
        updateRecordButtons()
    }

    /**
     * An abnormal finish leaves the record buttons untouched.
     */
    final override fun onRecordFinished(file: String, isAbnormal: Boolean) {
        if (!isAbnormal) {
            updateRecordButtons()
        }
    }

    final override fun onControlsTouched() {
        resetControlsTimer()
    }

    /**
     * Refreshes intercom and play buttons, then shows the controls and restarts the timer.
     */
    final override fun onResumeControls() {
        refreshIntercomButton()
        refreshPlayButton()
        resetControlsTimer()
    }

    final override fun refreshIntercomAndPlay() {
        refreshIntercomButton()
        refreshPlayButton()
    }

    /**
     * Each refresh reads controller and source state on its own, so their order does not matter.
     */
    private fun refreshAllButtons() {
        refreshCaptureButton()
        updateRecordButtons()
        refreshIntercomButton()
        refreshPlayButton()
        refreshQualityButton()
    }

    private fun refreshCaptureButton() {
        // The capture button shows only with a play source and isPlaybackAvailable true; any other
        // case, including a null controller, gives GONE.
        if (playSource != null && controller?.isPlaybackAvailable == true) {
            captureButton?.visibility = if (controller?.isPlaybackAvailable == true) {
                View.VISIBLE
            } else View.GONE
        } else {
            captureButton?.visibility = View.GONE
        }
    }

    private fun updateRecordButtons() {
        // Without a source or available playback the whole record layout is hidden and the inner
        // images are left as they were.
        if (playSource == null || controller?.isPlaybackAvailable != true) {
            recordButtonLayout?.visibility = View.GONE
            return
        }
        recordButtonLayout?.visibility = if (controller?.isPlaybackAvailable == true) {
            View.VISIBLE
        } else View.GONE
        // clearAnimation in the idle branch drops any leftover flip animation.
        if (fullController?.recordStatus == true) {
            recordButton?.visibility = View.GONE
            recordingButton?.visibility = View.VISIBLE
        } else {
            recordButton?.visibility = View.VISIBLE
            recordButton?.clearAnimation()
            recordingButton?.visibility = View.GONE
            recordingButton?.clearAnimation()
        }
    }

    /**
     * When shown, the icon reflects intercomStatus and the early return skips the final
     * assignment; every other path sets GONE.
     */
    private fun refreshIntercomButton() {
        val visibility: Int
        if (playSource != null && controller?.isPlaybackAvailable == true) {
            visibility = if (controller?.isPlaybackAvailable == true) {
                intercomButton?.visibility = View.VISIBLE
                if (fullController?.intercomStatus == true) {
                    intercomButton?.setImageResource(R.drawable.entrance_intercoming)
                } else {
                    intercomButton?.setImageResource(R.drawable.entrance_intercom)
                }
                return
            } else View.GONE
        } else {
            visibility = View.GONE
        }
        intercomButton?.visibility = visibility
    }

    private fun refreshPlayButton() {
        // The play button is hidden during intercom as well as with no source.
        if (playSource == null || fullController?.intercomStatus == true) {
            playButton?.visibility = View.GONE
            return
        }
        playButton?.visibility = View.VISIBLE
        // Shows the pause icon when playback is available or still loading; for example LOADING
        // with playback unavailable still shows pause.
        if (controller?.isPlaybackAvailable == true || controller?.playStatus == PlayStatus.LOADING) {
            playButton?.setImageResource(R.drawable.vis_live_pause_btn)
        } else {
            playButton?.setImageResource(R.drawable.vis_live_play_btn)
        }
    }

    /**
     * Requires a LivePlaySource camera that supports both video quality and live.
     */
    private fun refreshQualityButton() {
        val visibility: Int
        val cameraInfo = playDeviceCameraInfo
        if (cameraInfo == null) {
            visibility = View.GONE
        } else {
            if (cameraInfo.isSupportVideoQuality && cameraInfo.isSupportLive) {
                // Mode 0 maps to basic, 1 to SD and 3 to super HD; any other value, such as 2,
                // falls to HD.
                when (cameraInfo.qualityInfo.qualityMode) {
                    0 -> qualityButton?.setImageResource(R.drawable.vis_live_basic_selector)
                    1 -> qualityButton?.setImageResource(R.drawable.vis_live_sd_selector)
                    3 -> qualityButton?.setImageResource(R.drawable.vis_live_super_hd_selector)
                    else -> qualityButton?.setImageResource(R.drawable.vis_live_hd_selector)
                }
                qualityButton?.visibility = View.VISIBLE
                return
            }
            visibility = View.GONE
        }
        qualityButton?.visibility = visibility
    }

    private fun resetControlsFlag() {
        controlsVisible = true
        refreshLayout()
    }

    /**
     * Removing before posting keeps at most one hide task pending, so each touch pushes the
     * deadline a full five seconds out.
     */
    private fun resetControlsTimer() {
        resetControlsFlag()
        handler?.removeCallbacks(hideControlsTask)
        handler?.postDelayed(hideControlsTask, SHOW_DELAY)
    }

    /**
     * The subclass does the visual hiding, and the next touch or tap brings the controls back
     * through resetControlsTimer.
     */
    private fun hideControls() {
        controlsVisible = false
        dismissControls()
    }

    /**
     * After a configuration change the buttons are re-evaluated and the controls shown again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshAllButtons()
        resetControlsTimer()
    }

    /**
     * Cancels the pending hide and stops listening for taps so neither acts on a detached view.
     */
    final override fun onDetach() {
        super.onDetach()
        handler?.removeCallbacks(hideControlsTask)
        playView.removeClickListener(clickListener)
    }

    /**
     * Refreshes the play button and shows the controls with a fresh timer before tap handling is
     * registered.
     */
    final override fun onAttach() {
        super.onAttach()
        refreshPlayButton()
        resetControlsTimer()
        playView.addClickListener(clickListener)
    }

    /**
     * These listener events are ignored by this component, and being final, subclasses cannot
     * handle them either.
     */
    final override fun onStatusChanged(status: Int) {
    }

    final override fun onModeChanged(mode: Int) {
    }

    final override fun onQualityChanged(quality: Int) {
    }

    final override fun onVolumeChanged() {
    }

    final override fun onFullscreenChanged(fullscreen: Boolean) {
    }
}
