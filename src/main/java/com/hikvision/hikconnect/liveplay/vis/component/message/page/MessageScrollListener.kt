/*
 * Relays the message list's scroll state to the owning fragment. Each IDLE, DRAGGING or SETTLING
 * change is passed to the fragment's scrollController, and nothing is passed while that controller
 * is null.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.support.v7.widget.RecyclerView

class MessageScrollListener(private val fragment:VisMessageListFragment)
    :RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                fragment.scrollController?.setScrollState(RecyclerView.SCROLL_STATE_IDLE)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Runs before the state is forwarded, so the current tab's scrollY already holds
                // the offset at the moment the drag began.
                fragment.currentTab.scrollY = recyclerView.computeVerticalScrollOffset()
                fragment.scrollController?.setScrollState(RecyclerView.SCROLL_STATE_DRAGGING)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                fragment.scrollController?.setScrollState(RecyclerView.SCROLL_STATE_SETTLING)
            }
        }
    }
}
