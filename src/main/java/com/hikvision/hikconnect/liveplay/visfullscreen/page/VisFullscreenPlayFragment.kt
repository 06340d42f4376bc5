/*
 * Hosts one play window for a camera named by a device serial and channel, passed in the arguments
 * that getInstance builds. onViewCreated installs the component manager, binds the layout manager
 * and adapter, and gives the adapter one live source, or none if the camera is unknown. Playing
 * starts from a task posted to the main handler after resume, and pause cancels that task.
 */
package com.hikvision.hikconnect.liveplay.visfullscreen.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayAdapter
import com.hikvision.hikconnect.liveplay.vis.page.VisWindowModeLayoutManager
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import unnamed.CameraInfo
import unnamed.R

/**
 * The fullscreen intercom page: one camera of a device in one window, with the fullscreen controls
 * and, in portrait, the operate bar. Its player starts 100 ms after the page resumes, as on the live page.
 */
class VisFullscreenPlayFragment : PlayFragment() {

    /**
     * Bound to the main looper, so resumeTask runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val resumeTask = Runnable {
        // Skips the work if the fragment is no longer attached when the task fires.
        if (isAdded) {
            // Calls startPlay(true) on each child that is a PlayView; other children are skipped.
            for (i in 0 until playLayout.childCount) {
                (playLayout.getChildAt(i) as? PlayView)?.playController?.startPlay(true)
            }
        }
    }

    /**
     * view!! throws if this is read before onCreateView or after the view is destroyed.
     */
    override val playLayout: PlayLayout
        get() = view!!.findViewById(R.id.play_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vis_fullscreen_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setComponentManager(VisFullscreenComponentManager(this))
        bindAdapter(VisWindowModeLayoutManager(context!!), VisLivePlayAdapter(context!!))
        // The arguments must exist, so the page needs getInstance; a missing channel reads as 0.
        val camera = CameraInfo.getCameraInfo(arguments!!.getString(EXTRA_DEVICE_ID), arguments!!.getInt(EXTRA_CHANNEL_NO))
        // An unknown camera gives an empty list and so no window.
        playAdapter.setSources(listOfNotNull(camera?.let { LivePlaySource().apply { cameraInfo = it } }))
    }

    override fun onResume() {
        super.onResume()
        // A pause within the 100 ms cancels the start below.
        handler.postDelayed(resumeTask, 100)
    }

    override fun onPause() {
        // Cancelled before super, so no start is left pending while the page is paused.
        handler.removeCallbacks(resumeTask)
        super.onPause()
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        private const val EXTRA_CHANNEL_NO = "com.hikvision.hikconnect.EXTRA_CHANNEL_NO"

        /**
         * The device serial is stored under EXTRA_DEVICE_ID, which is the key onViewCreated reads
         * it back from.
         */
        fun getInstance(deviceSerial: String, channelNo: Int): VisFullscreenPlayFragment {
            return VisFullscreenPlayFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_DEVICE_ID, deviceSerial)
                    putInt(EXTRA_CHANNEL_NO, channelNo)
                }
            }
        }
    }
}
