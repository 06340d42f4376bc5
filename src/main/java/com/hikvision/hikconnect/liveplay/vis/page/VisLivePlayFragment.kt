/*
 * Live play page for one device. It loads the device for the id in its arguments, makes one live
 * source for each camera channel that resolves to a CameraInfo, and binds the sources to a paged
 * scroll layout. The Vis component manager, layout manager and adapter are installed here. Players
 * start through resumePlayers, which runs 100 ms after the page resumes and 100 ms after each page
 * change. Both delays are posted on one main-thread handler that onPause clears. The top margin of
 * the play container is 44 in portrait and 0 in landscape; it is tracked in currentMargin so the
 * layout params change only when the value does.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.util.Utils
import com.ys.devicemgr.DeviceManager
import kotlinx.android.synthetic.main.vis_live_play_fragment.*
import unnamed.CameraInfo
import unnamed.R

class VisLivePlayFragment : PlayFragment() {

    /**
     * Set in onViewCreated from the device id in the arguments. It must be non-null when the
     * sources are built, or the !! there throws.
     */
    var deviceInfo: DeviceInfoExt? = null

    /**
     * The resume task and the page-change task share this handler. Removing its callbacks in
     * onPause therefore cancels both kinds of pending start.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 播放容器当前的顶部边距
     */
    private var currentMargin = 44

    /**
     * The base PlayFragment works on the same scroll layout as the page logic below.
     */
    override val playLayout: PlayLayout
        get() = scrollPlayLayout

    /**
     * 播放适配器的layout
     */
    val scrollPlayLayout: ScrollPlayLayout
        get() = play_layout


    /**
     * 设置播放容器的topMargin
     *
     * @param margin 顶部距离的高度
     */
    fun setTopMargin(margin: Int) {
        // Equal values leave the layout params alone. The margin is stored in dp and converted to
        // pixels when applied, e.g. 44 becomes about 88 px at a density of 2.
        if (currentMargin != margin) {
            currentMargin = margin
            val lp = live_play_container.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = Utils.dip2px(context!!, currentMargin.toFloat())
        }
    }

    fun getTotalPageCount(): Int {
        // Rounds up, e.g. 10 items with 4 windows per page gives 3; a partial last page counts.
        return (playAdapter.itemCount + scrollPlayLayout.windowCount - 1) / scrollPlayLayout.windowCount
    }

    class ScrollPageListener(val fragment: VisLivePlayFragment) :
        ScrollPlayLayout.PageIndexListener {
        override fun onPageChanged(page: Int) {
            // Each page change schedules a start of the players 100 ms later. Several quick
            // changes post several tasks, and each of them runs resumePlayers.
            fragment.handler.postDelayed(ScrollPageTask(this), 100)
        }

        private class ScrollPageTask(private val listener: ScrollPageListener) : Runnable {
            override fun run() {
                listener.fragment.resumePlayers()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vis_live_play_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty id leaves deviceInfo null, and the source-building step below then
        // throws on the !!.
        arguments?.getString("com.hikvision.hikconnect.EXTRA_DEVICE_ID")?.takeIf { it.isNotEmpty() }?.let {
            deviceInfo = DeviceManager.getDevice(it).local() as DeviceInfoExt
        }

        // onConfigurationChanged handles later rotations only. This sets the landscape margin for
        // a view that is created in landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTopMargin(0)
        }

        setComponentManager(VisComponentManager(this))
        // The layout manager starts at an aspect ratio of 9/16. The adapter's views hide the play
        // icon except on encryption or failure.
        bindAdapter(VisWindowModeLayoutManager(context!!), VisLivePlayAdapter(context!!))
        // mapNotNull drops every channel for which getCameraInfo returns null. The adapter can
        // therefore hold fewer items than the device has channels, which also changes
        // getTotalPageCount.
        playAdapter.setSources(
            deviceInfo!!.getCameraInfoExts().mapNotNull { cameraInfoExt ->
                CameraInfo.getCameraInfo(
                    deviceInfo!!.deviceSerial,
                    cameraInfoExt.channelNo
                )?.let {
                    LivePlaySource().apply { cameraInfo = it }
                }
            }
        )
        // A page change restarts playback through ScrollPageListener and its delayed task.
        play_layout.addPageIndexListener(ScrollPageListener(this))
        scrollPlayLayout.canDragChild = false
    }

    override fun onResume() {
        super.onResume()
        // Playback starts 100 ms after resume. If the task is still pending when onPause runs, it
        // is cancelled there.
        handler.postDelayed(DelayedResumeTask(this), 100)
    }

    override fun onPause() {
        // A pending start is dropped; onResume posts it again.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation sets the margin to 0 in landscape and back to 44 otherwise. The inner checks
        // repeat the guard that setTopMargin already applies.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentMargin != 0) {
                setTopMargin(0)
            }
        } else {
            if (currentMargin != 44) {
                setTopMargin(44)
            }
        }
    }

    fun resumePlayers() {
        // This runs from delayed tasks, and does nothing once the fragment is no longer attached.
        if (isAdded) {
            for (i in 0 until scrollPlayLayout.childCount) {
                val child = scrollPlayLayout.getChildAt(i)
                if (child is PlayView) {
                    // startPlay(true) is called on every PlayView child that is currently in the
                    // layout, whatever its status. Children without a controller are skipped.
                    child.playController?.startPlay(true)
                }
            }
        }
    }

    private class DelayedResumeTask(private val fragment: VisLivePlayFragment) : Runnable {
        override fun run() {
            fragment.resumePlayers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the id under the same key the activity reads from its intent, and onViewCreated
         * reads it back from here.
         */
        fun getInstance(devId: String): VisLivePlayFragment {
            return VisLivePlayFragment().apply {
                arguments = Bundle().apply {
                    putString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", devId)
                }
            }
        }
    }
}
