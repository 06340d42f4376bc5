/*
 * Drives the overlay used to play back a linked alarm message. It mirrors the controller's play
 * status into the play and start buttons, the bottom bar and a preview image, and turns user
 * actions (play button, seek bar, record, capture, image tap) into controller calls. A main-looper
 * handler refreshes the time range once a second while playing, and hides the bottom bar five
 * seconds after it is shown. onAttach registers the click listener, runs onStart and starts
 * observing the selection's search status with no lifecycle; onDetach undoes these steps in
 * reverse, so the two must stay paired. Subclasses supply every view through the abstract getters
 * and draw the time range in setPlaybackTimeRange.
 */
package com.hikvision.hikconnect.playback.linkagemessage.component.main.playview

import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playback.linkagemessage.page.LinkageMessagePlaybackFragment
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.util.RotateViewUtil
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.ImageLoader
import com.ys.universalimageloader.core.download.DecryptFileInfo
import java.lang.ref.WeakReference
import java.util.Calendar
import unnamed.BaseComponentController
import unnamed.PlaybackController
import unnamed.PlaybackPlayViewCallback
import unnamed.PlaybackSelection
import unnamed.R
import unnamed.TouchEventInterceptor

abstract class LinkageMessagePlaybackMainPlayView(playView: PlayView) : ComponentPlayView(playView),
    PlaybackPlayViewCallback,
    SeekBar.OnSeekBarChangeListener {

    companion object {
        /**
         * One loader is shared by all instances, so cancelDisplayTask cancels whatever load is
         * currently bound to the given image view.
         */
        private val imageLoader by lazy { ImageLoader.getInstance() }
    }

    // 拖动进度条定位后为 true，开始加载时复位
    private var seeking = false
    private var lastPlayStatus: PlayStatus? = null
    /**
     * Lazy because it is only needed for the record button flip animation.
     */
    private val rotateViewUtil by lazy { RotateViewUtil() }
    protected val handler = MessageHandler(this)

    /**
     * Holds the view weakly so that delayed messages still queued do not keep a detached view
     * alive. It is bound to the main looper, so the UI calls it makes run on the main thread.
     */
    class MessageHandler(playView: LinkageMessagePlaybackMainPlayView) :
        Handler(Looper.getMainLooper()) {

        private val viewRef: WeakReference<LinkageMessagePlaybackMainPlayView> =
            WeakReference(playView)

        // 1：每秒刷新播放时间；2：隐藏操作栏
        override fun handleMessage(msg: Message) {
            // If the view has been collected the message is dropped, and what=1 is not posted
            // again, which ends the loop.
            val view: LinkageMessagePlaybackMainPlayView = viewRef.get() ?: return
            when (msg.what) {
                1 -> {
                    view.refreshTimeRange()
                    // Each what=1 schedules the next one, so the loop runs until removeMessages(1)
                    // is called in onIdle, onStop or onStartTrackingTouch.
                    this.sendEmptyMessageDelayed(1, 1000)
                }
                2 -> {
                    view.setOperationBarVisible(false)
                }
            }
        }
    }

    /**
     * Toggles the bottom bar on taps on the play view. Taps are ignored with no controller or when
     * stopped, so the bar never appears over the idle start screen.
     */
    private val bottomBarClickListener = View.OnClickListener {
        if (controller == null) {
            return@OnClickListener
        }
        if (controller?.getPlayStatus() == PlayStatus.STOP) {
            return@OnClickListener
        }
        if (getBottomBar().visibility == View.VISIBLE) {
            setOperationBarVisible(false)
        } else {
            setOperationBarVisible(true)
        }
    }

    /**
     * Starts at -1, so the first observed value other than -1 is always dispatched.
     */
    private var searchStatus: Int = -1

    // 为空时按初始状态 0 处理
    private val searchStatusObserver: Observer<Int?> = Observer { status ->
        val newStatus = status ?: PlaybackSource.SEARCH_STATUS_INIT
        // Repeated posts of the same status are filtered out, so the time range is not refreshed
        // again for them.
        if (searchStatus != newStatus) {
            searchStatus = newStatus
            onSearchStatusChanged(newStatus)
        }
    }

    /**
     * Registers this view for its own play-status callbacks (onPlaying, onIdle and the rest).
     */
    init {
        addCallback(this)
    }

    override fun getController(): BaseComponentController? {
        return super.getController()
    }

    /**
     * Resyncs the whole UI when the controller is replaced. A null controller counts as STOP in
     * refreshUi.
     */
    override fun setController(controller: BaseComponentController?) {
        super.setController(controller)
        refreshUi()
    }

    /**
     * A non-null controller of another type makes this cast throw; null passes through.
     */
    protected fun getPlaybackController(): PlaybackController? {
        return controller as PlaybackController?
    }

    protected fun getPlaybackSelection(): PlaybackSelection? {
        return playSource as PlaybackSelection?
    }

    /**
     * Sets the content view first, then wires the listeners, so getPlayButton and getBottomBar
     * must resolve to views in that layout.
     */
    protected fun initLayout(layoutId: Int) {
        setContentView(layoutId)

        getPlayButton().setOnClickListener {
            // PLAYING pauses and LOADING cancels by stopping; PAUSE, STOP and a null status all
            // start play.
            when (controller?.getPlayStatus()) {
                PlayStatus.PLAYING -> controller?.pausePlay()
                PlayStatus.LOADING -> controller?.stopPlay()
                else -> controller?.startPlay()
            }
        }
        getStartPlayButton()?.visibility = View.VISIBLE
        getStartPlayButton()?.setOnClickListener {
            controller?.startPlay()
        }
        // Every touch on the bar calls setOperationBarVisible(true), which restarts the
        // five-second hide timer, so the bar stays up while the user drags the seek bar.
        getBottomBar().setTouchEventInterceptor(object : TouchEventInterceptor {

            override fun onInterceptTouchEvent(
                ev: MotionEvent,
                onTouchEvent: () -> Boolean
            ): Boolean {
                setOperationBarVisible(true)
                super.onInterceptTouchEvent(ev, onTouchEvent)
                return true
            }
        })
        // The flip animates from the current button to the other one before the controller call.
        // Final visibility is settled by updateRecordButtons when onRecordUpdate or
        // onRecordRefresh fires.
        getRecordButtonLayout()?.setOnClickListener {
            if (getPlaybackController()?.isRecording() == true) {
                rotateViewUtil.startFlip(
                    getRecordButtonLayout(),
                    getRecordingButton(),
                    getRecordButton()
                )
                getPlaybackController()?.recordController?.stopRecord(true)
            } else {
                rotateViewUtil.startFlip(
                    getRecordButtonLayout(),
                    getRecordButton(),
                    getRecordingButton()
                )
                getPlaybackController()?.recordController?.startRecord()
            }
        }
        getCaptureButton()?.setOnClickListener {
            getPlaybackController()?.captureController?.capture()
        }
        // The dialog opens only when MessageImageLoadingListener has tagged the view true after a
        // decrypt-code failure; onStart resets the tag to false.
        getMessageImage()?.setOnClickListener {
            if (it.getTag(R.id.tag_key_value) == true) {
                val fragment = (component.fragment as? LinkageMessagePlaybackFragment)
                fragment?.showDecryptDialog(getPlaybackSelection()!!)
            }
        }
    }

    override fun getLayerLevel(): Int {
        return 10
    }

    /**
     * Uses the same handlers as the status callbacks: LOADING goes to onPlayStart, and STOP or a
     * missing controller goes to onIdle. The camera name falls back to the alarm log's camera
     * name.
     */
    private fun refreshUi() {
        val status = controller?.getPlayStatus() ?: PlayStatus.STOP
        when (status) {
            PlayStatus.PLAYING -> onPlaying()
            PlayStatus.PAUSE -> onPause()
            PlayStatus.LOADING -> onPlayStart()
            else -> onIdle()
        }
        getCameraName()?.text = getPlaybackSelection()?.cameraInfo?.getName()
            ?: getPlaybackSelection()?.alarmLogInfo?.cameraName
        refreshTimeRange()
        refreshControls()
    }

    /**
     * If either bound is missing, the current time is passed as null. For example, with a start of
     * 10:00:00, an end of 10:00:30 and a play time of 10:00:12, the subclass receives all three.
     */
    private fun refreshTimeRange() {
        val mPlaySelection = getPlaybackSelection()
        val startTime = mPlaySelection?.startTime
        val endTime = mPlaySelection?.endTime
        if (startTime == null || endTime == null) {
            setPlaybackTimeRange(null, startTime, endTime)
        } else {
            setPlaybackTimeRange(getPlaybackController()?.getPlayTime(), startTime, endTime)
        }
    }

    /**
     * 设置操作栏的显示状态，显示时 5 秒后自动隐藏
     */
    protected open fun setOperationBarVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout. Removing message 2 first
        // makes each show restart the five-second countdown, and makes each hide cancel a pending
        // one.
        getBottomBar().visibility = if (visible) View.VISIBLE else View.INVISIBLE
        handler.removeMessages(2)
        if (visible) {
            handler.sendEmptyMessageDelayed(2, 5000)
        }
    }

    private fun refreshControls() {
        // 设置抓拍按钮的显示
        updateCaptureButton()
        // 设置录像的控制按钮的显示
        updateRecordButtons()
    }

    /**
     * Shown only when there is a source and the controller reports playback as available;
     * otherwise GONE.
     */
    private fun updateCaptureButton() {
        if (playSource == null) {
            getCaptureButton()?.visibility = View.GONE
            return
        }
        getCaptureButton()?.visibility =
            if (controller?.isPlaybackAvailable() == true) View.VISIBLE else View.GONE
    }

    /**
     * Applies the same rule as the capture button to the layout. Inside it, exactly one of the
     * record and recording buttons is visible, and leftover flip animations are cleared when not
     * recording.
     */
    private fun updateRecordButtons() {
        if (playSource == null) {
            getRecordButtonLayout()?.visibility = View.GONE
            return
        }
        getRecordButtonLayout()?.visibility =
            if (controller?.isPlaybackAvailable() == true) View.VISIBLE else View.GONE
        if (getPlaybackController()?.isRecording() == true) {
            getRecordButton()?.visibility = View.GONE
            getRecordingButton()?.visibility = View.VISIBLE
        } else {
            getRecordButton()?.visibility = View.VISIBLE
            getRecordButton()?.clearAnimation()
            getRecordingButton()?.visibility = View.GONE
            getRecordingButton()?.clearAnimation()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Stops the once-a-second refresh so it does not overwrite the position while the user
        // drags; onPlaying starts it again after the seek.
        handler.removeMessages(1)
    }

    /**
     * Progress is a number of seconds after the selection's start. For example, a start of
     * 10:00:00 with progress 75 seeks to 10:01:15. The start is cloned so the selection's own
     * Calendar is not changed, and seeking=true keeps onIdle from showing the start screen during
     * the stopPlay that comes before seekTo.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress = seekBar.progress
        seeking = true
        val time = getPlaybackSelection()?.startTime?.clone() as Calendar?
        time?.add(Calendar.SECOND, progress)
        getPlaybackController()?.stopPlay()
        getPlaybackController()?.seekTo(time)
    }

    /**
     * FOUND, FAILURE and NO_RECORD refresh the range. A visible bar also has its hide timer
     * restarted. Statuses 1, 2 and any other value do nothing.
     */
    protected fun onSearchStatusChanged(status: Int) {
        when (status) {
            1, 2 -> {
            }
            PlaybackSource.SEARCH_STATUS_FOUND, PlaybackSource.SEARCH_STATUS_FAILURE,
            PlaybackSource.SEARCH_STATUS_NO_RECORD -> {
                refreshTimeRange()
                // 如果正在显示bottomBar则重置显示的时间
                if (getBottomBar().visibility == View.VISIBLE) {
                    setOperationBarVisible(true)
                }
            }
        }
    }

    override fun onPlaying() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_stop)
        getStartPlayButton()?.visibility = View.GONE
        refreshTimeRange()
        refreshControls()
        // Posts the first tick of the refresh loop.
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun onIdle() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_play)
        // && binds tighter than ||, so this branch runs when a controller exists and is not
        // stopped (for example PAUSE), or while seeking. The else branch is a real stop: it shows
        // the start button when the selection is playable, hides the bar, clears selection and
        // shows the preview image.
        if (controller != null && controller?.getPlayStatus() != PlayStatus.STOP || seeking) {
            getStartPlayButton()?.visibility = View.GONE
            refreshControls()
            handler.removeMessages(1)
        } else {
            getStartPlayButton()?.visibility =
                if (getPlaybackSelection()?.playable == true) View.VISIBLE else View.GONE
            setOperationBarVisible(false)
            // 如果有播放控制，则关闭选择状态
            if (controller != null) {
                playView.setSelectedItem(false)
            }
            getMessageImageLayout()?.visibility = View.VISIBLE
            refreshControls()
            handler.removeMessages(1)
        }
    }

    final override fun onSoundChanged(hasSound: Boolean) {
    }

    /**
     * Loading is shown the same way as the start of play.
     */
    override fun onLoading() {
        onPlayStart()
    }

    /**
     * A pause has a non-STOP status, so it takes onIdle's first branch and keeps the start button
     * hidden.
     */
    override fun onPause() {
        onIdle()
    }

    /**
     * Clears seeking, cancels any pending preview load and hides the preview, then shows the bar
     * with its hide timer.
     */
    override fun onPlayStart() {
        getPlayButton().setImageResource(R.drawable.linkage_message_playback_stop)
        getStartPlayButton()?.visibility = View.GONE
        refreshTimeRange()
        seeking = false
        playView.setSelectedItem(true)
        if (getMessageImage() != null) {
            imageLoader.cancelDisplayTask(getMessageImage())
        }
        getMessageImageLayout()?.visibility = View.GONE
        setOperationBarVisible(true)
    }

    final override fun onSpeedChanged(speed: Int) {

    }

    final override fun onQualityChanged(quality: Int) {
    }

    final override fun onPlayFailed(errorCode: Int) {
    }

    /**
     * Both record callbacks only resync the record buttons.
     */
    final override fun onRecordUpdate(message: String, isVideo: Boolean) {
        updateRecordButtons()
    }

    final override fun onRecordRefresh() {
        updateRecordButtons()
    }

    /**
     * Runs only while attached. It restarts the tick loop when already playing and resets the
     * decrypt tag. The preview image is loaded only when a controller exists and is stopped; in
     * that case the selection and its alarmLogInfo must be non-null.
     */
    override fun onStart() {
        super.onStart()
        if (attached) {
            refreshUi()
            if (controller?.getPlayStatus() == PlayStatus.PLAYING) {
                handler.sendEmptyMessageDelayed(1, 1000)
            }
            getMessageImage()?.setTag(R.id.tag_key_value, false)
            if (controller == null || controller!!.getPlayStatus() != PlayStatus.STOP) {
                if (getMessageImage() != null) {
                    imageLoader.cancelDisplayTask(getMessageImage())
                }
                getMessageImageLayout()?.visibility = View.GONE
            } else {
                val alarm =
                    getPlaybackSelection()!!.alarmLogInfo!!
                if (getMessageImage() != null) {
                    if (!TextUtils.isEmpty(alarm.alarmPicUrl)) {
                        // Decryption follows alarm.crypt, and the downloader gets the device
                        // serial and checksum it needs for that.
                        val options = DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .needDecrypt(alarm.crypt)
                            .showImageForEmptyUri(R.drawable.message_detail_load_failed)
                            .showImageOnFail(R.drawable.message_detail_load_failed)
                            .showImageOnDecryptFail(R.drawable.message_detail_encrypted)
                            .extraForDownloader(
                                DecryptFileInfo(
                                    alarm.deviceSerial,
                                    alarm.checkSum
                                )
                            )
                            .build()
                        imageLoader.displayImage(
                            alarm.alarmPicUrl,
                            getMessageImage(),
                            options,
                            MessageImageLoadingListener(this@LinkageMessagePlaybackMainPlayView)
                        )
                    } else {
                        // With no picture URL, the view shows the drawable for the alarm type
                        // instead.
                        getMessageImageProgress()?.visibility = View.GONE
                        imageLoader.cancelDisplayTask(getMessageImage())
                        getMessageImage()?.setImageResource(alarm.enumAlarmType.getDetailDrawableResId())
                    }
                }
                getMessageImageLayout()?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stops the once-a-second refresh while not visible; onStart resumes it if still playing.
     */
    override fun onStop() {
        super.onStop()
        if (attached) {
            handler.removeMessages(1)
            lastPlayStatus = controller?.getPlayStatus()
        }
    }

    /**
     * Calls onStart directly so the UI is synced at attach time, and not only on a later lifecycle
     * start.
     */
    final override fun onAttach() {
        super.onAttach()
        playView.addClickListener(bottomBarClickListener)

        onStart()
        // observeForever is not tied to a lifecycle. It must be removed in onDetach.
        getPlaybackSelection()?.searchStatus?.observeForever(searchStatusObserver)
    }

    final override fun onDetach() {
        // Teardown runs in reverse of onAttach: the observer is removed first and super is
        // called last.
        getPlaybackSelection()?.searchStatus?.removeObserver(searchStatusObserver)
        onStop()
        playView.removeClickListener(bottomBarClickListener)
        super.onDetach()
    }

    /**
     * Nullable getters are parts a layout may omit, and every use goes through ?.; getBottomBar
     * and getPlayButton must always return a view.
     */
    abstract fun getMessageImage(): ImageView?

    abstract fun getMessageImageLayout(): ViewGroup?

    abstract fun getMessageImageProgress(): ViewGroup?

    abstract fun getCameraName(): TextView?

    abstract fun getBottomBar(): ExtLinearLayout

    abstract fun getPlayButton(): ImageButton

    abstract fun getCaptureButton(): ImageButton?

    abstract fun getRecordButtonLayout(): ViewGroup?

    abstract fun getRecordButton(): ImageView?

    abstract fun getRecordingButton(): ImageView?

    abstract fun getStartPlayButton(): ImageButton?

    protected abstract fun setPlaybackTimeRange(
        current: Calendar?,
        start: Calendar?,
        end: Calendar?
    )
}
