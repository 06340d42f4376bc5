/*
 * Ties the fullscreen main operate bar to the record, capture, intercom, fullscreen and quality
 * components, which onCreateComponents finds through getComponent. Capture clicks, intercom clicks
 * and record results are fanned out to every registered callback as PlayViewListener, while
 * fullscreen and quality clicks are handled here. Record and intercom events arrive through the
 * two private listeners, which forward only some events to the callbacks. Nothing has a target
 * until onCreateComponents runs, and onDestroyComponents removes the listeners it added.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

class VisFullMainOperateController(playContext: PlayContext) :
    BaseComponentController(playContext), PlayViewListener {

    /**
     * Sibling controllers found by key; each stays null when nothing is registered under that key,
     * and every use here goes through a safe call.
     */
    @JvmField var recordComponent: RecordController? = null
    @JvmField var intercomComponent: IntercomController? = null
    @JvmField var captureComponent: CaptureController? = null
    @JvmField var fullscreenComponent: FullscreenComponent? = null

    /**
     * Null when no record component was found, otherwise that component's own status.
     */
    val recordStatus: Boolean?
        get() = recordComponent?.recordStatus

    val intercomStatus: Boolean?
        get() = intercomComponent?.intercomStatus

    private var qualityComponent: QualityComponent? = null

    /**
     * Each sibling is looked up once, and listeners are added right after lookup. Record and
     * intercom events reach this controller only if those components exist at this point.
     */
    override fun onCreateComponents() {
        super.onCreateComponents()
        recordComponent = getComponent(ComponentKey.RECORD) as RecordController?
        recordComponent?.addCallback(recordListener)
        captureComponent = getComponent(ComponentKey.CAPTURE) as CaptureController?
        intercomComponent = getComponent(ComponentKey.INTERCOM) as IntercomController?
        intercomComponent?.addCallback(intercomListener)
        fullscreenComponent = getComponent(ComponentKey.FULLSCREEN) as FullscreenComponent?
        qualityComponent = getComponent(ComponentKey.QUALITY) as QualityComponent?
    }

    /**
     * Detaches the record and intercom listeners added in onCreateComponents so those components
     * stop calling into this controller.
     */
    override fun onDestroyComponents() {
        super.onDestroyComponents()
        recordComponent?.removeCallback(recordListener)
        intercomComponent?.removeCallback(intercomListener)
    }

    /**
     * Stops the quality overlay's timer only when the quality controller's component is an
     * OverlayComponent; in any other case, including a missing quality component, it does nothing.
     */
    fun stopQualityTimer() {
        val component = qualityComponent?.component
        if (component is OverlayComponent) {
            OverlayComponent.stopTimer(component)
        }
    }

    /**
     * Each callback is cast to PlayViewListener, so every registered callback must implement it or
     * the cast throws ClassCastException.
     */
    override fun onCaptureClick() {
        for (callback in callbacks) {
            (callback as PlayViewListener).onCaptureClick()
        }
    }

    override fun onRecordResult(result: String, success: Boolean) {
        for (callback in callbacks) {
            (callback as PlayViewListener).onRecordResult(result, success)
        }
    }

    override fun onIntercomClick() {
        for (callback in callbacks) {
            (callback as PlayViewListener).onIntercomClick()
        }
    }

    /** Switches the window to or from the fullscreen page. */
    override fun onFullscreenClick() {
        fullscreenComponent?.switchFullscreen()
    }

    /** Opens the quality overlay. */
    override fun onQualityClick() {
        (qualityComponent?.component as? OverlayComponent)?.let { OverlayComponent.show(it) }
    }

    /**
     * Only onRecordStopped and onRecordSaved do anything; the playback, window and stream events
     * are ignored.
     */
    private var recordListener: RecordListener = object : RecordListener {
        override fun onWindowSelected(index: Int) {}
        override fun onRecordStarted() {}
        override fun onPlayFail(errorCode: Int) {}
        override fun onPlayStatusChanged(isPlaying: Boolean) {}
        override fun onPlayPause() {}
        override fun onPlayResume() {}
        override fun onPlayStart() {}
        override fun onPlaySuccess() {}
        override fun onPlayStop() {}
        override fun onStreamTypeChanged(streamType: Int) {}
        override fun onRecordStopped() {
            callbacks.forEach { (it as PlayViewListener).onRecordStateChanged() }
        }

        // The success flag is inverted before forwarding, so callbacks receive true when saving
        // did not succeed and false when it did.
        override fun onRecordSaved(filePath: String, success: Boolean) {
            callbacks.forEach { (it as PlayViewListener).onRecordFinished(filePath, !success) }
        }
    }

    /**
     * Playback, window and stream events are ignored; only the intercom start, failure and stop
     * events reach the callbacks.
     */
    private var intercomListener: IntercomListener = object : IntercomListener {
        override fun onWindowSelected(index: Int) {}
        override fun onPlayFail(errorCode: Int) {}
        override fun onPlayStatusChanged(isPlaying: Boolean) {}
        override fun onPlayPause() {}
        override fun onPlayResume() {}
        override fun onPlayStart() {}
        override fun onPlaySuccess() {}
        override fun onPlayStop() {}
        override fun onStreamTypeChanged(streamType: Int) {}
        override fun onIntercomStarted() {
            // On start, each callback refreshes its intercom and play state and then cancels its
            // hide timer; a failure only refreshes.
            callbacks.forEach { (it as PlayViewListener).run { refreshIntercomAndPlay(); cancelHideTimer() } }
        }

        override fun onIntercomFailed() {
            callbacks.forEach { (it as PlayViewListener).refreshIntercomAndPlay() }
        }

        override fun onIntercomStopped() {
            callbacks.forEach { (it as PlayViewListener).onResumeControls() }
        }
    }

    companion object {
        @JvmStatic
        fun resetIntercomMode(controller: VisFullMainOperateController) {
            controller.intercomComponent?.setIntercomMode(0)
        }
    }
}
