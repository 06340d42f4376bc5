package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.util.Utils
import com.ys.devicemgr.DeviceManager

/**
 * Opens a door lock of a window's intercom station and tells the user whether it opened.
 */
class LockComponent(context: PlayContext) : BaseComponentController(context) {

    /** Opens lock [lockIndex] (0 the first) of the device's channel [channelNo]. */
    fun openLock(lockIndex: Int, deviceInfoExt: DeviceInfoExt, channelNo: Int) {
        val opened = DeviceManager.getDevice(deviceInfoExt.deviceSerial).unlock(channelNo, lockIndex)
        Utils.showToast(playView.context, if (opened) R.string.unlock_success else R.string.unlock_fail)
    }
}
