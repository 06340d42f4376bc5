/*
 * Shows a two-step hint for getting push alarms delivered: step one asks the system to exempt the
 * app from battery optimization, and step two opens an alarm-setup web page. The private flag
 * ignoringBatteryOptimizations gates step two. It starts true, is read from PowerManager on API 23
 * and up, and is forced true when no activity can handle the exemption request. The host calls
 * refresh after the user returns from system settings so the flag and the done icon catch up. Each
 * button logs a usage event with its own code.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.IHcCommonService
import com.hikvision.hikconnect.sdk.util.Utils
import com.ys.yslog.YsLog

class BatteryOptimizationDialog(private val activity: Activity, private val powerManager: PowerManager) : Dialog(activity) {
    /**
     * True means step one counts as done; below API 23 it stays true, because the exemption does
     * not exist there.
     */
    private var ignoringBatteryOptimizations = true
    var resultCallback : AfterSetCallback? = null

    init {
        val dialog = this
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.push_configuration_hint_dialog)
        findViewById<TextView>(R.id.open_battery_tv).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.set_push_tv).paint.flags = Paint.UNDERLINE_TEXT_FLAG

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
        // The open_battery_iv image is the done mark for step one.
        if (ignoringBatteryOptimizations) {
            findViewById<ImageView>(R.id.open_battery_iv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.open_battery_iv).visibility = View.GONE
        }
        findViewById<TextView>(R.id.open_battery_tv).setOnClickListener {
            // Fires the request only while step one is pending; if no activity accepts the intent,
            // step one is marked done so step two unlocks.
            if (!dialog.ignoringBatteryOptimizations) {
                try {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    intent.data = Uri.parse("package:" + context.packageName)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    dialog.ignoringBatteryOptimizations = true
                    refresh()
                }

            }
            YsLog.log(UsageEvent(180000))
        }
        findViewById<TextView>(R.id.set_push_tv).setOnClickListener {
            // Step two is refused with a toast until step one is done; otherwise the hint is
            // switched off persistently and the help page opens under the server address from
            // LocalInfo.
            if (!dialog.ignoringBatteryOptimizations) {
                Utils.showToast(context, R.string.pls_setup_setup_one)
            } else {
                ConfigManager.SHOW_PUSH_CONFIG_HINT.set(false)
                ARouter.getInstance().navigation(IHcCommonService::class.java).openWebPage(activity,
                        LocalInfo.getInstance().getServerAddress() + "/views/terms/alarmSet.html", true, R.string.localmgt_help_txt)
                dismiss()
            }
            YsLog.log(UsageEvent(180001))
        }
        // Switches the hint off persistently and opens nothing.
        findViewById<TextView>(R.id.not_promote_tv).setOnClickListener {
            ConfigManager.SHOW_PUSH_CONFIG_HINT.set(false)
            dismiss()
            YsLog.log(UsageEvent(180002))
        }
        // Leaves SHOW_PUSH_CONFIG_HINT untouched, so the hint can appear again; the callback runs
        // before the dialog closes.
        findViewById<TextView>(R.id.after_set_tv).setOnClickListener {
            resultCallback?.onAfterSet()
            dismiss()
            YsLog.log(UsageEvent(180003))
        }


        /* first step button */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById<LinearLayout>(R.id.one_step_layout).visibility = View.GONE
            findViewById<TextView>(R.id.second_step_tv).visibility = View.GONE
        } else {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            // Also hidden, and counted as done, when no activity can resolve the exemption request.
            if (intent.resolveActivity(context.packageManager) == null) {
                ignoringBatteryOptimizations = true
                findViewById<LinearLayout>(R.id.one_step_layout).visibility = View.GONE
                findViewById<TextView>(R.id.second_step_tv).visibility = View.GONE
            }
        }
    }
    /**
     * Re-reads the exemption until step one is done and updates the icon; below API 23 the flag
     * keeps its value.
     */
    fun refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ignoringBatteryOptimizations) {
            ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
        if (ignoringBatteryOptimizations) {
            findViewById<ImageView>(R.id.open_battery_iv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.open_battery_iv).visibility = View.GONE
        }
    }


    /**
     * Notified when the user picks the set-later option, just before the dialog closes.
     */
    interface AfterSetCallback {
        fun onAfterSet()
    }
}
