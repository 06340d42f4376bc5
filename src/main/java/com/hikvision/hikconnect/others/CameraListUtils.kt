package com.hikvision.hikconnect.others

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager
import unnamed.BaseDeviceInfo
import unnamed.DeviceData
import unnamed.R

/**
 * The account's devices and cameras as the device SDK holds them.
 */
object CameraListUtils {

    /** The cameras loaded for the account's devices. */
    fun getAuthCameraList(): List<CameraInfoExt> = DeviceManager.getDeviceList().flatMap { it.cameraInfoExts }

    fun getDeviceInfoExt(deviceSerial: String): DeviceInfoExt? =
        DeviceManager.getDeviceList().firstOrNull { it.deviceSerial == deviceSerial }

    /** A device's icon in the line-style lists: the logo of its kind, grey while offline. */
    fun getDeviceIconRes(device: DeviceData): Int {
        val online = device.isOnline()
        return when ((device as BaseDeviceInfo).deviceModel) {
            DeviceModel.VIS -> if (online) R.drawable.home_vis_card else R.drawable.home_vis_card_offline
            DeviceModel.DOORBELL, DeviceModel.WIFI_DOORBELL -> if (online) R.drawable.home_doorbell_card else R.drawable.home_doorbell_card_offline
            DeviceModel.ALARM_HOST -> if (online) R.drawable.home_alarmhost_card else R.drawable.home_alarmhost_card_offline
            DeviceModel.ENTRANCE_GUARD -> if (online) R.drawable.home_dsk_card else R.drawable.home_dsk_card_offline
            else -> if (online) R.drawable.home_dvr_card else R.drawable.home_dvr_card_offline
        }
    }
}
