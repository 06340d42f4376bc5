package com.hikvision.hikconnect.cameralist.home.card.page

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.BatteryOptimizationDialog
import unnamed.ConfigManager

/**
 * The app's first screen: the home device cards, with the alarm push hint while it is wanted.
 */
class HomeCardActivity : BaseActivity() {

    private var batteryDialog: BatteryOptimizationDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, HomeCardChannelListFragment()).commit()
        }
        if (ConfigManager.SHOW_PUSH_CONFIG_HINT.get()) {
            batteryDialog = BatteryOptimizationDialog(this, getSystemService(Context.POWER_SERVICE) as PowerManager)
            batteryDialog!!.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the system settings, the exemption may have been granted.
        batteryDialog?.refresh()
    }
}
