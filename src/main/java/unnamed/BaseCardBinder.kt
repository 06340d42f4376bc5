package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.others.CameraListUtils

/**
 * Binds a device row of a line-style list: its name and icon, the arm icon hidden until a subclass
 * shows it, and, in a selecting list, whether the selector lets the device be picked.
 */
open class BaseCardBinder(val selector: DeviceSelector?, val listener: DeviceActionListener) {

    open fun bindCard(cardHolder: CardDeviceHolder, device: BaseDeviceInfo, context: Context, selectable: Boolean, position: Int) {
        cardHolder.deviceNameTv.text = device.getName()
        cardHolder.deviceIconIv.setBackgroundResource(CameraListUtils.getDeviceIconRes(device))
        cardHolder.statusOneIv.visibility = View.GONE
        cardHolder.itemLayout.isEnabled = !selectable || selector?.isDeviceSelectable(device) != false
    }
}
