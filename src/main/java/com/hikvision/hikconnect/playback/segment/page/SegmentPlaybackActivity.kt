package com.hikvision.hikconnect.playback.segment.page

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * Plays one recording segment of a channel with the segment's alarms under it. Extras (strings): the
 * device serial, the channel number and the segment's start and end (yyyy-MM-dd HH:mm:ss).
 */
class SegmentPlaybackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.segment_playback_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.root_layout, SegmentPlaybackFragment.getInstance(intent.extras!!)).commit()
        }
    }

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
        const val EXTRA_CHANNEL_NO = "com.hikvision.hikconnect.EXTRA_CHANNEL_NO"
        const val EXTRA_START_TIME = "com.hikvision.hikconnect.EXTRA_START_TIME"
        const val EXTRA_END_TIME = "com.hikvision.hikconnect.EXTRA_END_TIME"
    }
}
