/*
 * Drives the controls laid over a segmented playback view: a play button, progress shown through
 * bindTimeRange, record and capture buttons, and a bottom operation bar that hides itself. The
 * view registers its own callback at construction, so controller events such as start, stop, pause
 * and record changes refresh the button image, the progress and which controls are shown. A
 * main-looper PlayHandler carries two messages. One re-posts itself every second to refresh
 * progress while playing, and the other hides the bar five seconds after it was last shown.
 * Attaching starts observing the source's search status and detaching removes that observer;
 * subclasses must call initViews from their constructor and supply the child views.
 */
package com.hikvision.hikconnect.playback.segment.component.main.playview

import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.util.RotateViewUtil
import java.lang.ref.WeakReference
import java.util.Calendar
import unnamed.BaseComponentController
import unnamed.PlaybackCallback
import unnamed.PlaybackController
import unnamed.PlaybackSelection
import unnamed.R
import unnamed.TouchEventInterceptor

/**
 * Subclasses provide the concrete views through the abstract getters and the time display through
 * bindTimeRange; everything else reacts to controller callbacks and search-status changes.
 */
abstract class SegmentPlaybackMainPlayView @JvmOverloads constructor(
        playView: PlayView
) : ComponentPlayView(playView), PlaybackCallback, SeekBar.OnSeekBarChangeListener {
    /**
     * Created on first use by the record button, where it flips between the idle and recording
     * icons.
     */
    private val rotateViewUtil: RotateViewUtil by lazy {
        RotateViewUtil()
    }

    private var lastPlayStatus: PlayStatus? = null

    /**
     * Holds this view only weakly, so queued delayed messages do not keep it reachable.
     */
    protected val playHandler = PlayHandler(this)

    override fun getController(): BaseComponentController? {
        return super.getController()
    }

    /**
     * Swapping the controller immediately resyncs the button image, progress and controls to the
     * new controller's status.
     */
    override fun setController(controller: BaseComponentController?) {
        super.setController(controller)
        updatePlayState()
    }

    /**
     * A controller of another non-null type makes this cast throw a ClassCastException rather than
     * yield null.
     */
    protected val playbackController: PlaybackController?
        get() = getController() as PlaybackController?

    protected val playbackSelection
        get() = playSource as PlaybackSelection?


    protected var operationBarVisibility = true

    /**
     * Tapping the play view toggles the bar; showing it restarts the five-second hide timer.
     */
    private val operationBarClickListener = View.OnClickListener {
        setOperationBarVisible(!operationBarVisibility)
    }

    override fun getLayerLevel()= 10

    /**
     * True when playback is stopped or the search found no record or failed; the portrait subclass
     * hides its seek bar and time text while this holds.
     */
    protected val displayInitState
        get() = playbackController?.getPlayStatus() == PlayStatus.STOP ||
                playbackStatus == PlaybackSource.SEARCH_STATUS_NO_RECORD || playbackStatus == PlaybackSource.SEARCH_STATUS_FAILURE

    /**
     * Stays -1 until the observer delivers a first value, with null mapped to SEARCH_STATUS_INIT;
     * setOperationBarVisible reads it to keep the bar hidden after a no-record or failed search.
     */
    private var playbackStatus = -1

    /**
     * 初始化视图，应该由子类在构造函数中调用
     */
    protected fun initViews(layoutId: Int) {
        setContentView(layoutId)
        // The action depends on the current status: loading stops, playing pauses, and anything
        // else, including paused and stopped, starts playback.
        with(getPlayButton()) {
            setOnClickListener(View.OnClickListener {
                val playStatus = getController()?.getPlayStatus()
                when(playStatus) {
                    PlayStatus.LOADING -> {
                        getController()?.stopPlay()
                    }
                    PlayStatus.PLAYING ->
                        getController()?.pausePlay()
                    else ->
                        getController()?.startPlay()
                }
            })
        }

        getBottomBar().apply {
            // Any touch on the bottom bar shows it again, which postpones auto-hide; true is
            // returned whatever the default handling does.
            touchEventInterceptor = object : TouchEventInterceptor {
                override fun onInterceptTouchEvent(event: MotionEvent, op: () -> Boolean): Boolean {
                    setOperationBarVisible(true)
                    super.onInterceptTouchEvent(event, op)
                    return true
                }
            }
        }
        // The flip animates from the icon currently shown to the other before recording stops or
        // starts; onRecordStarted and onRecordStopped then set the final icon visibility from the
        // controller.
        getRecordButtonLayout()?.apply {
            setOnClickListener {
                if(playbackController?.isRecording() == true) {
                    rotateViewUtil.startFlip(getRecordButtonLayout(), getRecordingButton(), getRecordButton())
                    playbackController?.recordController?.stopRecord(true)
                }else {
                    rotateViewUtil.startFlip(getRecordButtonLayout(), getRecordButton(), getRecordingButton())
                    playbackController?.recordController?.startRecord()
                }
            }
        }
        getCaptureButton()?.setOnClickListener {
            playbackController?.captureController?.capture()
        }
    }

    /**
     * Maps the controller status onto the matching callback, treating a missing controller or any
     * other status as stopped, then refreshes progress and controls.
     */
    private fun updatePlayState() {
        val playStatus = getController()?.getPlayStatus()
        when(playStatus) {
            PlayStatus.LOADING ->
                onPlayLoading()
            PlayStatus.PLAYING ->
                onPlayStarted()
            PlayStatus.PAUSE ->
                onPlayPaused()
            else ->
                onPlayStopped()
        }
        updateProgress()
        updateControls()
    }

    /**
     * The controller is asked for the play time only when both ends of the selection exist;
     * otherwise a null current lets the subclass reset its display.
     */
    private fun updateProgress() {
        val beginTime = playbackSelection?.startTime // 回放开始时间
        val endTime = playbackSelection?.endTime
        if(beginTime != null && endTime != null) {
            val current = playbackController?.getPlayTime()
            bindTimeRange(current, beginTime, endTime)
        }else {
            bindTimeRange(null, beginTime, endTime)
        }
    }

    /**
     * begin and end are null when there is no selection; current may be null even with both set,
     * when no controller is present or it has no play time.
     */
    protected abstract fun bindTimeRange(current: Calendar?, begin: Calendar?, end: Calendar?)

    /**
     * The requested visibility is stored even when the bar stays invisible after a no-record or
     * failed search. Each call cancels the pending hide, so showing reschedules it five seconds
     * from now and hiding cancels it: shown at 0 s and again at 3 s, the bar hides at 8 s.
     */
    protected open fun setOperationBarVisible(visible: Boolean) {
        operationBarVisibility = visible
        getBottomBar().visibility = if(visible && (playbackStatus != PlaybackSource.SEARCH_STATUS_NO_RECORD &&
                        playbackStatus != PlaybackSource.SEARCH_STATUS_FAILURE)) View.VISIBLE else View.INVISIBLE
        playHandler.removeMessages(PlayHandler.MSG_HIDE_OPERATION_BAR)
        if(visible) {
            // 重新记录隐藏时间，5秒后隐藏操作栏
            playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_OPERATION_BAR,  5 * 1000L)
        }
    }

    /**
     * 更新录像按钮和抓图按钮的显示和隐藏
     */
    private fun updateControls() {
        updateCaptureButton()
        updateRecordButtons()
    }

    /**
     * Hidden with no source, and also when no controller is set or it does not report playback
     * available.
     */
    private fun updateCaptureButton() {
        val data = playSource
        if (data == null) {
            getCaptureButton()?.visibility = View.GONE
            return
        }
        getCaptureButton()?.visibility = if (controller?.isPlaybackAvailable() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Exactly one of the idle and recording icons ends up visible; the idle branch also clears any
     * animation on both icons so neither is left mid-flip.
     */
    private fun updateRecordButtons() {
        if(playSource == null) {
            getRecordButtonLayout()?.visibility = View.GONE
            return
        }
        getRecordButtonLayout()?.visibility = if(controller?.isPlaybackAvailable() == true) View.VISIBLE else View.GONE
        if(playbackController?.isRecording() == true) {
            getRecordButton()?.visibility = View.GONE
            getRecordingButton()?.visibility = View.VISIBLE
        }else {
            getRecordButton()?.visibility = View.VISIBLE
            getRecordButton()?.clearAnimation()
            getRecordingButton()?.visibility = View.GONE
            getRecordingButton()?.clearAnimation()
        }
    }

    abstract fun getRecordButtonLayout(): ViewGroup?
    abstract fun getRecordButton(): ImageView?
    abstract fun getRecordingButton(): ImageView?

    abstract fun getBottomBar(): ExtLinearLayout

    abstract fun getCaptureButton(): ImageButton?

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        playHandler.removeMessages(PlayHandler.MSG_UPDATE_PROGRESS)
        playHandler.removeMessages(PlayHandler.MSG_HIDE_OPERATION_BAR)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    /**
     * Progress counts seconds from the selection start, as set by bindTimeRange: progress 90 with
     * a 10:00:00 start seeks to 10:01:30. Cloning keeps the selection's own Calendar unchanged;
     * without a start, seekTo receives null. Playback is stopped before seeking.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress = seekBar.progress
        val beginTime = playbackSelection?.startTime // 回放开始时间
        val playTime = beginTime?.clone() as Calendar?
        playTime?.add(Calendar.SECOND, progress)
        playbackController?.stopPlay()
        playbackController?.seekTo(playTime)
    }

    /**
     * Only final search results (found, failed, no record) refresh the time range; if the bar was
     * meant to be visible, applying that again lets the new status show or hide it and restarts
     * the hide timer.
     */
    protected fun onPlaybackStatusChanged(status: Int) {
        when(status) {
            PlaybackSource.SEARCH_STATUS_FOUND, PlaybackSource.SEARCH_STATUS_FAILURE,
            PlaybackSource.SEARCH_STATUS_NO_RECORD -> {
                updateProgress()
                if(operationBarVisibility) {
                    setOperationBarVisible(true)
                }
            }
        }
    }

    /**
     * Acts only on a change of value, so a repeated value, or null while already at
     * SEARCH_STATUS_INIT, triggers nothing.
     */
    private val playbackStatusObserver = object : Observer<Int?> {
        override fun onChanged(t: Int?) {
            val newStatus = t ?: PlaybackSource.SEARCH_STATUS_INIT
            if(playbackStatus != newStatus) {
                this@SegmentPlaybackMainPlayView.playbackStatus = newStatus
                // playbackStatus状态改变
                onPlaybackStatusChanged(newStatus)
            }
        }
    }

    /**
     * This runs in the base constructor, before a subclass init block calls initViews.
     */
    init {
        addCallback(this)
    }

    /**
     * Shows the stop icon and starts the progress loop, which PlayHandler keeps re-posting until
     * onPlayStopped or onStop removes it.
     */
    override fun onPlayStarted() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_stop)
        updateProgress()
        updateControls()
        playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_UPDATE_PROGRESS, 1000L)
    }

    /**
     * Also handles pause through onPlayPaused; the bar is forced visible only on a real STOP with
     * a selection, so pausing leaves it as it was.
     */
    override fun onPlayStopped() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_play)
        updateControls()
        playHandler.removeMessages(PlayHandler.MSG_UPDATE_PROGRESS)
        if(playbackSelection != null) {
            if(playbackController?.getPlayStatus() == PlayStatus.STOP) {
                setOperationBarVisible(true)
            }
        }
    }

    override fun onPlayReloading() {
        onPlayLoading()
    }

    override fun onPlayPaused() {
        onPlayStopped()
    }

    /**
     * Loading shows the stop icon because the play button stops a loading stream; the bar is kept
     * visible.
     */
    override fun onPlayLoading() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_stop)
        updateProgress()
        setOperationBarVisible(true)
    }

    /**
     * The order is fixed here: click listener, then onStart resync, then the bar shown for a
     * selection, then status observing. observeForever is not tied to a lifecycle, so onDetach
     * must remove it.
     */
    final override fun onAttach() {
        super.onAttach()
        playView.addClickListener(operationBarClickListener)
        onStart()
        // 有回放源时默认显示操作栏
        if(playbackSelection != null) {
            setOperationBarVisible(true)
        }
        playbackSelection?.searchStatus?.observeForever(playbackStatusObserver)
    }

    /**
     * Undoes onAttach in reverse order, so status updates stop reaching the view before it stops
     * and detaches.
     */
    final override fun onDetach() {
        playbackSelection?.searchStatus?.removeObserver(playbackStatusObserver)
        onStop()
        playView.removeClickListener(operationBarClickListener)
        super.onDetach()
    }

    /**
     * These callbacks are final no-ops, so subclasses cannot react to them.
     */
    final override fun onStartStateChanged(isStart: Boolean) {
        // ignore
    }

    final override fun onPlayStatusCodeChanged(status: Int) {
        // ignore
    }

    final override fun onStreamStatusChanged(status: Int) {
        // ignore
    }

    final override fun onDurationChanged(duration: Int) {
        // ignore
    }

    /**
     * Both record callbacks re-read the controller's recording state rather than using the success
     * flag.
     */
    final override fun onRecordStopped() {
        updateRecordButtons()
    }

    final override fun onRecordStarted(scene: String?, isSuccess: Boolean) {
        updateRecordButtons()
    }

    abstract fun getPlayButton(): ImageButton

    /**
     * Does nothing until attached; when playing, the progress loop that onStop cancelled is
     * started again.
     */
    override fun onStart() {
        super.onStart()
        if(attached) {
            updatePlayState()
            if(getController()?.getPlayStatus() == PlayStatus.PLAYING) {
                playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_UPDATE_PROGRESS, 1000L)
            }
        }
    }

    /**
     * Only the progress loop is cancelled; a pending hide of the bar stays queued.
     */
    override fun onStop() {
        super.onStop()
        if(attached) {
            playHandler.removeMessages(PlayHandler.MSG_UPDATE_PROGRESS)
            lastPlayStatus = getController()?.getPlayStatus()
        }
    }

    /**
     * Runs on the main looper so view updates happen on the UI thread; once the view has been
     * collected, messages are dropped.
     */
    protected class PlayHandler(playView: SegmentPlaybackMainPlayView): Handler(Looper.getMainLooper()) {
        companion object {
            /**
             * 更新录像进度
             */
            const val MSG_UPDATE_PROGRESS: Int = 1
            /**
             * 隐藏操作栏
             */
            const val MSG_HIDE_OPERATION_BAR: Int = 2
        }

        private val viewRef = WeakReference<SegmentPlaybackMainPlayView>(playView)

        override fun handleMessage(msg: Message) {
            val view = viewRef.get()
            if(view != null)
                when(msg.what) {
                    // Re-posts itself, giving a one-second loop that only removeMessages ends.
                    MSG_UPDATE_PROGRESS -> {
                        view.updateProgress()
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L)
                    }
                    MSG_HIDE_OPERATION_BAR -> {
                        view.setOperationBarVisible(false)
                    }
                }
        }
    }
}
