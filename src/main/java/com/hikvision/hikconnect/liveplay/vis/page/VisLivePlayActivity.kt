/*
 * Opens the live play screen: reads the device id from the launching intent and puts a
 * VisLivePlayFragment for that id into the root layout.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

class VisLivePlayActivity : BaseActivity() {

    private var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vis_live_play_activity)
        // The intent must carry this extra. Without it deviceId stays null and the !! in the next
        // statement throws.
        deviceId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        supportFragmentManager.beginTransaction()
            .replace(R.id.root_layout, VisLivePlayFragment.getInstance(deviceId!!)).commit()
    }

}
