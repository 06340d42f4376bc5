/*
 * Plays one segment: the arguments become a single PlaybackSource, a ComponentManager carrying the
 * segment's main component is set, and an adapter bound to the window layout gets that source as
 * its only window. The message page is nested below it. That page reaches the window's controller
 * through playbackController, which asks the main component for the controller of selection. Both
 * selection and mainComponent are set in onViewCreated, so playbackController can only be read
 * after it.
 */
package com.hikvision.hikconnect.playback.segment.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayAdapter
import com.hikvision.hikconnect.liveplay.vis.page.VisWindowModeLayoutManager
import com.hikvision.hikconnect.playback.segment.component.main.SegmentPlaybackMainComponent
import com.hikvision.hikconnect.playback.segment.component.message.page.SegmentPlaybackMessagePortraitFragment
import com.hikvision.hikconnect.playui.base.page.ComponentManager
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import kotlinx.android.synthetic.main.segment_playback_fragment.*
import unnamed.PlaybackController
import unnamed.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The segment's play window, with the segment's alarm list under it.
 */
class SegmentPlaybackFragment : PlayFragment() {

    /**
     * Built in onViewCreated; reading it earlier throws, as with any unset lateinit.
     */
    lateinit var selection: PlaybackSource
        private set

    private lateinit var mainComponent: SegmentPlaybackMainComponent

    override val playLayout: PlayLayout
        get() = play_layout

    /** The controller of the segment's window, once the window is on screen. */
    val playbackController: PlaybackController?
        get() = mainComponent.getController(selection) as PlaybackController?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.segment_playback_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments!!
        // Locale.US fixes the digits and separators the pattern parses, whatever the device's
        // locale; the time zone is the device default.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Every extra is required: a missing one fails at !!, a non-numeric channel fails at
        // toInt(), and a start or end that doesn't match the pattern fails at parse().
        selection = PlaybackSource(args.getString(SegmentPlaybackActivity.EXTRA_DEVICE_SERIAL)!!,
            args.getString(SegmentPlaybackActivity.EXTRA_CHANNEL_NO)!!.toInt()).apply {
            startTime = Calendar.getInstance().apply { time = format.parse(args.getString(SegmentPlaybackActivity.EXTRA_START_TIME)!!)!! }
            endTime = Calendar.getInstance().apply { time = format.parse(args.getString(SegmentPlaybackActivity.EXTRA_END_TIME)!!)!! }
        }
        mainComponent = SegmentPlaybackMainComponent(this)
        setComponentManager(object : ComponentManager(this) {
            init {
                addComponents(mainComponent)
            }
        })
        bindAdapter(VisWindowModeLayoutManager(context!!), VisLivePlayAdapter(context!!))
        // The adapter gets one window, for the segment's source.
        playAdapter.setSources(listOf(selection))
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.message_container, SegmentPlaybackMessagePortraitFragment()).commit()
        }
    }

    companion object {
        fun getInstance(extras: Bundle): SegmentPlaybackFragment {
            // The copy keeps the fragment's arguments apart from the activity's intent extras.
            return SegmentPlaybackFragment().apply { arguments = Bundle(extras) }
        }
    }
}
