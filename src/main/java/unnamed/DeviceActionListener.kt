package unnamed

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * Callbacks from list and card views; the managers here call onChannelChecked,
 * onDeviceDetailClick, onDeviceUpgradeClick and onDeviceDeleteClick.
 */
interface DeviceActionListener {
    fun onDeviceDeleteClick(data: DeviceData)

    fun onDeviceDetailClick(data: DeviceData)

    fun onDeviceClicked(deviceInfo: DeviceInfoEx)

    fun onCameraSelected(position: Int, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx)

    fun onDeviceSortClick(data: DeviceData)

    fun onDeviceHideClick(data: DeviceData)

    fun onDeviceEditClick(data: DeviceData)

    fun onDeviceSettingClick(data: DeviceData)

    fun onDeviceRefreshClick(data: DeviceData)

    fun onDeviceUpgradeClick(data: DeviceData)

    fun onDeviceAlarmClick(data: DeviceData)

    fun onDeviceLogClick(data: DeviceData)

    fun onDeviceShareClick(data: DeviceData)

    fun onDeviceListChanged()

    fun onErrorMessage(msg: String)

    /**
     * position is the bound group index; checked is the expansion state at bind time.
     */
    fun onChannelChecked(position: Int, checked: Boolean)

    fun canSelectChannel(data: ChannelData): Boolean

    fun canOpenDevice(data: DeviceData): Boolean

    fun onItemCheckChanged(deviceData: DeviceData, channelData: ChannelData)

    fun onCollectSelected(collect: CollectItem)

    fun onCollectRemoved(collect: CollectItem)

    fun onCollectClicked(collect: CollectItem)
}
