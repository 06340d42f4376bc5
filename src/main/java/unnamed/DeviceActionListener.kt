package unnamed

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * Callbacks from list and card views: the taps on their icons, buttons, channels and favorites.
 */
interface DeviceActionListener {
    fun onDefenceClick(data: DeviceData)

    fun onDeviceDetailClick(data: DeviceData)

    fun onDisturbClick(deviceInfo: DeviceInfoEx)

    fun onUnlockClick(lockIndex: Int, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx)

    fun onDeviceSortClick(data: DeviceData)

    fun onDeviceLiveClick(data: DeviceData)

    fun onDoorOperateClick(data: DeviceData)

    fun onDeviceSettingClick(data: DeviceData)

    fun onDeviceRefreshClick(data: DeviceData)

    fun onDeviceUpgradeClick(data: DeviceData)

    fun onDoorStatusRetryClick(data: DeviceData)

    fun onDeviceLogClick(data: DeviceData)

    fun onDeviceShareClick(data: DeviceData)

    fun onRecentClick()

    fun onMoreChannelsClick(deviceSerial: String)

    /**
     * position is the bound group index; expanded is the expansion state at bind time.
     */
    fun onGroupExpandClick(position: Int, expanded: Boolean)

    fun canSelectChannel(data: ChannelData): Boolean

    fun canOpenDevice(data: DeviceData): Boolean

    fun onChannelClick(deviceData: DeviceData, channelData: ChannelData)

    fun onCollectSelected(collect: CollectItem)

    fun onCollectRemoved(collect: CollectItem)

    fun onCollectClicked(collect: CollectItem)
}
