/*
 * Extends the base card binding with an arm/disarm icon that is also the tap target for defence
 * control. The device must be a DeviceInfoEx or the cast throws.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.util.Utils

class DeviceArmCardBinder(selector: DeviceSelector?, listener: DeviceActionListener) : BaseCardBinder(selector, listener) {
    override fun bindCard(cardHolder: CardDeviceHolder, device: BaseDeviceInfo, context: Context, selectable: Boolean, position: Int) {
        super.bindCard(cardHolder, device, context, selectable, position)

        var info = device as DeviceInfoEx

        var image = R.drawable.home_disarm_list
        // Only online devices without control restriction get the icon; in every other case
        // statusOneIv is not touched here.
        if (info.isOnline() && !info.isControlRestricted()) {
            cardHolder.statusOneIv.visibility = View.VISIBLE
            cardHolder.statusOneIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // When defence is allowed, the serial is stored as the selected device key
                    // before onDefenceClick is called; otherwise a toast explains why the action
                    // is refused.
                    if(DefenceStatusChecker.isDefenceAllowed()) {
                        LocalInfo.getInstance().setSelectedDeviceKey(info.getDeviceSerial())

                        listener.onDefenceClick(device)
                    } else {
                        Utils.showToast(context, context.getResources().getString(R.string.defence_hint_terminal))
                    }
                }
            })
            // globalStatus 0 means disarmed; any other value, for example 1, shows the arming
            // icon.
            if (info.getStatusInfo().getGlobalStatus() == 0) {
                    image = R.drawable.home_disarm_list
            } else {
                    image = R.drawable.home_arming_list
            }
            cardHolder.statusOneIv.setBackgroundResource(image)
        }
    }
}
