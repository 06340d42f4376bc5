/*
 * Holds the segment's alarm list in its container and lends that list the play window's
 * controller, found through the parent fragment. The list is added on first creation only.
 */
package com.hikvision.hikconnect.playback.segment.component.message.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playback.segment.page.SegmentPlaybackFragment
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.PlaybackController
import unnamed.R

/**
 * The segment's message page under the play window: holds the alarm list and gives it the segment's
 * playback controller.
 */
class SegmentPlaybackMessagePortraitFragment : BaseFragment() {

    /**
     * Looked up on each read: null when there is no parent fragment or the parent's window has no
     * controller yet.
     */
    val controller: PlaybackController?
        get() = (parentFragment as SegmentPlaybackFragment?)?.playbackController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.segment_playback_message_portrait_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On re-creation the child fragment manager restores the list itself, so replacing it
        // again would build a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.message_list_container, SegmentPlaybackMessageListFragment()).commit()
        }
    }
}
