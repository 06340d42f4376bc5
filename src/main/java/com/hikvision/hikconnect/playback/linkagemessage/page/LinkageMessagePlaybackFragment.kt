/*
 * Turns the alarm in the arguments into one PlaybackSelection covering device, channel, camera, a
 * start at the alarm's time and an end LINKED_SECONDS later. It installs a component manager that
 * holds only the main component, binds the layout manager and adapter, and gives the adapter that
 * selection as its single source. playbackController fetches the controller the component created
 * for that selection. showDecryptDialog stores a code for the device and restarts the component so
 * the picture loads again.
 */
package com.hikvision.hikconnect.playback.linkagemessage.page

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayAdapter
import com.hikvision.hikconnect.liveplay.vis.page.VisWindowModeLayoutManager
import com.hikvision.hikconnect.playback.linkagemessage.component.main.LinkageMessagePlaybackMainComponent
import com.hikvision.hikconnect.playui.base.page.ComponentManager
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.PlayLayout
import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.ys.universalimageloader.core.download.DecryptImageDownloader
import kotlinx.android.synthetic.main.linkage_message_playback_fragment.*
import unnamed.CameraInfo
import unnamed.PlaybackController
import unnamed.PlaybackSelection
import unnamed.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The alarm's play window: the alarm's picture while stopped, and the recording of the alarm's camera
 * from the alarm's time for [LINKED_SECONDS].
 */
class LinkageMessagePlaybackFragment : PlayFragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws, as does reading playbackController,
     * which also needs mainComponent.
     */
    lateinit var selection: PlaybackSelection
        private set

    private lateinit var mainComponent: LinkageMessagePlaybackMainComponent

    /**
     * Kotlin's synthetic view lookup, valid only while the view exists.
     */
    override val playLayout: PlayLayout
        get() = play_layout

    val playbackController: PlaybackController?
        get() = mainComponent.getController(selection) as PlaybackController?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.linkage_message_playback_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must carry the alarm parcelable under this key, or the !! throws.
        val alarm = arguments!!.getParcelable<AlarmLogInfoEx>("com.hikvision.hikconnect.EXTRA_ALARM_INFO")!!
        val start = Calendar.getInstance().apply {
            // The alarm time is read as "yyyy-MM-dd HH:mm:ss" in the default time zone; text that
            // cannot be parsed throws ParseException.
            time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(alarm.alarmStartTime)!!
        }
        selection = PlaybackSelection(alarm.deviceSerial, alarm.channelNo).apply {
            alarmLogInfo = alarm
            cameraInfo = CameraInfo.getCameraInfo(alarm.deviceSerial, alarm.channelNo)
            startTime = start
            // Cloned so that adding seconds leaves startTime unchanged. For example, an alarm at
            // 08:15:00 ends at 08:15:30.
            endTime = (start.clone() as Calendar).apply { add(Calendar.SECOND, LINKED_SECONDS) }
        }
        // Must be assigned before the manager below, whose init block adds it.
        mainComponent = LinkageMessagePlaybackMainComponent(this)
        setComponentManager(object : ComponentManager(this) {
            init {
                addComponents(mainComponent)
            }
        })
        bindAdapter(VisWindowModeLayoutManager(context!!), VisLivePlayAdapter(context!!))
        // One selection, so one window.
        playAdapter.setSources(listOf(selection))
    }

    /**
     * Asks for the device's verification code after the alarm's picture failed to decrypt; the code
     * entered decrypts the picture again (a wrong one shows the lock again).
     */
    fun showDecryptDialog(selection: PlaybackSelection) {
        // A plain EditText; whatever is typed is passed on as the code.
        val input = EditText(context)
        AlertDialog.Builder(context).setTitle(R.string.linkage_message_decrypt_title).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                DecryptImageDownloader.setVerifyCode(selection.deviceSerial, input.text.toString())
                // restart stops and starts the component, so the layers fetch the picture again
                // with the new code.
                mainComponent.restart()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The length of the window that onViewCreated puts after the alarm's start.
     */
    companion object {
        /** How long the recording linked to an alarm lasts. */
        const val LINKED_SECONDS = 30
    }
}
