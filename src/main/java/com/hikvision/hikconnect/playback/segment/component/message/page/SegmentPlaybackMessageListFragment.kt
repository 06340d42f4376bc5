/*
 * Lists the alarms in the playing segment. On view creation it reads the selection from the
 * SegmentPlaybackFragment two levels up and asks the presenter for that device's alarms between
 * the selection's start and end times, formatted as text. The presenter answers through
 * showMessages or showError. A tap marks the alarm read, records it on the shared selection,
 * registers playCallback on the parent's controller and seeks to the alarm's time; play events
 * then redraw the rows.
 */
package com.hikvision.hikconnect.playback.segment.component.message.page

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.playback.segment.page.SegmentPlaybackFragment
import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.PlaybackCallback
import unnamed.PlaybackSelection
import unnamed.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The alarms of the segment, from the cloud. Tapping one marks it read and plays the segment from its
 * time; its row then shows the playing animation while the segment plays.
 */
class SegmentPlaybackMessageListFragment : BaseFragment(), SegmentPlaybackMessageListContract.MessageListView {

    /**
     * Created with the fragment itself as its view, so results come back to the two show methods.
     */
    private val presenter = SegmentPlaybackMessageListPresenter(this)

    /**
     * The adapter holds this same list; showMessages replaces its contents in place instead of
     * swapping the list.
     */
    private val messages = ArrayList<AlarmLogInfoEx>()

    private lateinit var adapter: SegmentPlaybackMessageListAdapter

    /**
     * Formats the query bounds and parses alarm times with one fixed pattern and Locale.US,
     * independent of the device locale.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * A null grandparent gives null; a grandparent of another type makes the cast throw.
     */
    val playbackSelection: PlaybackSelection?
        get() = (parentFragment?.parentFragment as SegmentPlaybackFragment?)?.selection

    /** Redraws the rows when playing starts or ends, so the played alarm's animation follows. */
    private val playCallback = object : PlaybackCallback {
        // All three events simply redraw every row.
        override fun onPlayStarted() = adapter.notifyDataSetChanged()
        override fun onPlayStopped() = adapter.notifyDataSetChanged()
        override fun onPlayPaused() = adapter.notifyDataSetChanged()
    }

    /**
     * Null when the parent fragment or its controller is absent; taps then only mark the alarm
     * read and redraw.
     */
    private val controller
        get() = (parentFragment as SegmentPlaybackMessagePortraitFragment?)?.controller

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.segment_playback_message_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SegmentPlaybackMessageListAdapter(this, messages)
        // The clicked position is not used.
        adapter.onItemClick = { message, _ -> playAlarm(message) }
        view.findViewById<RecyclerView>(R.id.message_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SegmentPlaybackMessageListFragment.adapter
        }
        // With no selection nothing is loaded and the list stays empty.
        val selection = playbackSelection ?: return
        // The selection's start and end times must be set, or the !! throws.
        presenter.loadMessages(selection.deviceSerial, timeFormat.format(selection.startTime!!.time),
            timeFormat.format(selection.endTime!!.time))
    }

    private fun playAlarm(message: AlarmLogInfoEx) {
        SegmentPlaybackMessageListPresenter.markRead(message)
        // Set before the redraw so the row can follow the newly chosen alarm.
        playbackSelection?.alarmLogInfo = message
        controller?.let {
            it.addCallback(playCallback)
            // Seeks to the alarm's time, parsed in the default time zone.
            it.seekTo(Calendar.getInstance().apply { time = timeFormat.parse(message.alarmStartTime)!! })
        }
        // Redraws now instead of waiting for a play event.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Unregistered before super, so play events stop touching this list's adapter.
        controller?.removeCallback(playCallback)
        super.onDestroyView()
    }

    override fun showMessages(messages: ArrayList<AlarmLogInfoEx>, hasNext: Boolean) {
        view?.findViewById<TextView>(R.id.message_error)?.visibility = View.GONE
        // Clears before adding, so each answer replaces the list instead of appending to it.
        this.messages.clear()
        this.messages.addAll(messages)
        adapter.notifyDataSetChanged()
    }

    override fun showError(errorCode: Int) {
        view?.findViewById<TextView>(R.id.message_error)?.apply {
            visibility = View.VISIBLE
            // Code 99991 shows the load-failure text. Any other code shows the service message
            // with the code appended, for example "… (500)".
            text = if (errorCode == 99991) getString(R.string.load_fail)
            else getString(R.string.get_message_fail_service_exception) + " (" + errorCode + ")"
        }
    }
}
