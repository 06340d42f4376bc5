package com.hikvision.hikconnect.others

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/**
 * The account's devices and cameras as the device SDK holds them.
 */
object CameraListUtils {

    /** The cameras loaded for the account's devices. */
    fun getAuthCameraList(): List<CameraInfoExt> = DeviceManager.getDeviceList().flatMap { it.cameraInfoExts }

    fun getDeviceInfoExt(deviceSerial: String): DeviceInfoExt? =
        DeviceManager.getDeviceList().firstOrNull { it.deviceSerial == deviceSerial }
}
