/*
 * Builds a white frame that fills its area, then attaches one message list fragment to it and
 * registers itself as that list's scroll controller. From then on the list reports its scroll
 * states into scrollState. The list is first looked up in the child fragment manager, so a
 * recreated view reuses a restored list instead of stacking a second one.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import org.threeten.bp.LocalDate
import unnamed.ComponentPage
import unnamed.R
import unnamed.VisScrollStateCallback

/**
 * The live page's message panel: today's calls and alarms of the page's device, in the list fragment
 * it holds. It hears the list's scroll states (idle, dragging, settling).
 */
class VisMessageContainerPortraitPage : ComponentPage(), VisScrollStateCallback {

    /** The list's last scroll state. */
    var scrollState = 0
        /**
         * Only setScrollState writes it; it is 0 until the list first reports.
         */
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The same id names the frame and serves as the child fragment's container, which lets
            // findFragmentById below find a restored list.
            id = R.id.vis_message_container
            setBackgroundColor(resources.getColor(R.color.white))
            layoutParams = ReferenceLayout.BelowAreaParams(MATCH_PARENT, MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new list gets the device serial, which is null when the owning fragment is not a
        // VisLivePlayFragment or has no device info. commitNow attaches it synchronously, before
        // scrollController is set.
        val list = childFragmentManager.findFragmentById(R.id.vis_message_container) as VisMessageListFragment?
            ?: VisMessageListFragment().apply {
                arguments = Bundle().apply {
                    putString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL",
                        (component?.fragment as VisLivePlayFragment?)?.deviceInfo?.deviceSerial)
                    // Today's date in the device's default time zone.
                    putSerializable("com.hikvision.hikconnect.EXTRA_START_TIME", LocalDate.now())
                }
            }.also { childFragmentManager.beginTransaction().add(R.id.vis_message_container, it).commitNow() }
        // Set on both paths, so a reused list also reports to this page.
        list.scrollController = this
    }

    override fun setScrollState(scrollState: Int) {
        this.scrollState = scrollState
    }
}
