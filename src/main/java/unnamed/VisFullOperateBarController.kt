/*
 * Connects the fullscreen operate bar to the intercom and lock components. onCreateComponents
 * looks both up, registers an intercom listener, then calls onLockClick so that callbacks get a
 * lock click right away. Bar clicks are fanned out to every callback as VisFullOperateBarCallback.
 * Intercom start, failure and stop are turned into capture, record and intercom clicks for those
 * same callbacks.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * Relays operate bar clicks and intercom events to its callbacks, and opens door locks through
 * the lock component.
 */
class VisFullOperateBarController(playContext: PlayContext) : BaseComponentController(playContext), VisFullOperateBarCallback {

    /**
     * Null when no intercom component is registered; intercomStatus is then null too.
     */
    @JvmField var intercomComponent: IntercomController? = null

    val intercomStatus: Boolean?
        get() = intercomComponent?.intercomStatus

    private var lockComponent: LockComponent? = null

    override fun onCreateComponents() {
        super.onCreateComponents()
        intercomComponent = getComponent(ComponentKey.INTERCOM) as IntercomController?
        intercomComponent?.addCallback(intercomListener)
        lockComponent = getComponent(ComponentKey.LOCK) as LockComponent?
        onLockClick()
    }

    fun openLock(lockIndex: Int) {
        // Returns without opening a lock when the camera has no device info ext or no channel
        // number.
        cameraInfo?.deviceInfoEx?.getDeviceInfoExt() ?: return
        cameraInfo?.cameraInfoEx?.getChannelNo() ?: return
        lockComponent?.openLock(lockIndex, cameraInfo?.deviceInfoEx?.getDeviceInfoExt()!!, cameraInfo?.cameraInfoEx?.getChannelNo()!!)
    }

    override fun onRecordClick() {
        // Every registered callback must implement VisFullOperateBarCallback, or the cast throws
        // ClassCastException.
        for (callback in callbacks) {
            (callback as VisFullOperateBarCallback).onRecordClick()
        }
    }

    override fun onIntercomClick() {
        for (callback in callbacks) {
            (callback as VisFullOperateBarCallback).onIntercomClick()
        }
    }

    override fun onCaptureClick() {
        for (callback in callbacks) {
            (callback as VisFullOperateBarCallback).onCaptureClick()
        }
    }

    /**
     * Also runs once from onCreateComponents, not only on user clicks.
     */
    override fun onLockClick() {
        for (callback in callbacks) {
            (callback as VisFullOperateBarCallback).onLockClick()
        }
    }

    /**
     * Playback, window and stream events are ignored. Each of the three intercom events calls one
     * of this controller's own click methods, so they reach the callbacks as clicks.
     */
    private val intercomListener = object : IntercomListener {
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
            onCaptureClick()
        }

        override fun onIntercomFailed() {
            onRecordClick()
        }

        override fun onIntercomStopped() {
            onIntercomClick()
        }
    }
}
