package unnamed

import android.view.View
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * Passes the bound device to the manager's listener through onDefenceClick.
 */
class AxiomCardClickListener(private val manager: CardAxiomManager, private val deviceInfo: DeviceInfoEx) : View.OnClickListener {

    override fun onClick(v: View) {
        manager.listener.onDefenceClick(deviceInfo)
    }
}
