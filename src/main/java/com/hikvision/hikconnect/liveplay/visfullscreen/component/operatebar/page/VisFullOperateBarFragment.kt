/*
 * Portrait bar that reaches every component through its controller: record via
 * getComponent(RECORD), capture via CAPTURE, talk via intercomComponent and locks via openLock.
 * Each button acts on one of those. refresh() reads the record state, the talk state and the lock
 * count back into the button labels and visibility. The fragment registers itself as the
 * controller's callback when the view is created and removes itself when the view is destroyed;
 * every callback just calls refresh.
 */
package com.hikvision.hikconnect.liveplay.visfullscreen.component.operatebar.page

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.main.RootFragment
import unnamed.CaptureController
import unnamed.ComponentPage
import unnamed.IntercomPermissionCallback
import unnamed.R
import unnamed.RecordController
import unnamed.VisFullOperateBarCallback
import unnamed.VisFullOperateBarController

/**
 * The fullscreen page's operate bar (portrait): record, talk, capture and a button per door lock of
 * the selected window's station. Its controller's events only make it show the states again.
 */
class VisFullOperateBarFragment : ComponentPage(), VisFullOperateBarCallback {

    /**
     * A controller of any other type makes this null, and every action and state below then falls
     * back to nothing or to "off".
     */
    private val barController: VisFullOperateBarController?
        get() = controller as? VisFullOperateBarController

    /**
     * Looked up again on each access instead of being kept.
     */
    private val recordController: RecordController?
        get() = barController?.getComponent(ComponentKey.RECORD) as? RecordController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vis_full_operate_bar_fragment, container, false).apply {
            // Full width and its own height, using ReferenceLayout's BelowAreaParams.
            layoutParams = ReferenceLayout.BelowAreaParams(MATCH_PARENT, WRAP_CONTENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first refresh, so events after this point update the labels.
        barController?.addCallback(this)
        view.findViewById<View>(R.id.bar_record_button).setOnClickListener {
            // Toggles: while recording it calls stopRecord(true), otherwise startRecord.
            recordController?.run { if (recordStatus) stopRecord(true) else startRecord() }
            // Refreshes at once instead of waiting for a controller event.
            refresh()
        }
        view.findViewById<View>(R.id.bar_capture_button).setOnClickListener {
            (barController?.getComponent(ComponentKey.CAPTURE) as? CaptureController)?.capture()
        }
        // RECORD_AUDIO is requested through the hosting fragment, which must be a RootFragment or
        // the cast throws.
        view.findViewById<View>(R.id.bar_intercom_button).setOnClickListener {
            (component.fragment as RootFragment).requestPermission(object : IntercomPermissionCallback {
                override fun onDenied() {
                }

                override fun onShowRationale() {
                }

                override fun onGranted() {
                    val intercom = barController?.intercomComponent ?: return
                    // Toggles talk: stops it if running, otherwise starts it with mode 0.
                    if (intercom.intercomStatus) intercom.stopIntercom() else intercom.setIntercomMode(0)
                }
            }, Manifest.permission.RECORD_AUDIO)
        }
        // Buttons map to lock indexes 0 and 1.
        view.findViewById<View>(R.id.bar_lock1_button).setOnClickListener { barController?.openLock(0) }
        view.findViewById<View>(R.id.bar_lock2_button).setOnClickListener { barController?.openLock(1) }
        // Shows the current states before any event arrives.
        refresh()
    }

    override fun onDestroyView() {
        // Removed before super, so the controller no longer drives refresh once the view is gone.
        barController?.removeCallback(this)
        super.onDestroyView()
    }

    private fun refresh() {
        // Events that arrive without a view are ignored.
        val view = view ?: return
        view.findViewById<Button>(R.id.bar_record_button).setText(
            if (recordController?.recordStatus == true) R.string.vis_bar_recording else R.string.vis_bar_record)
        view.findViewById<Button>(R.id.bar_intercom_button).setText(
            if (barController?.intercomStatus == true) R.string.vis_bar_talking else R.string.vis_bar_talk)
        // No camera info, or info that is not a CameraInfoEx, counts as 0 and hides both lock
        // buttons. For example, 1 shows only the first button, and 2 or more shows both.
        val locks = (barController?.cameraInfo as? CameraInfoEx)?.getLockNum(1) ?: 0
        view.findViewById<View>(R.id.bar_lock1_button).visibility = if (locks > 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.bar_lock2_button).visibility = if (locks > 1) View.VISIBLE else View.GONE
    }

    /**
     * All four events redraw the whole bar the same way.
     */
    override fun onRecordClick() = refresh()

    override fun onIntercomClick() = refresh()

    override fun onCaptureClick() = refresh()

    override fun onLockClick() = refresh()
}
