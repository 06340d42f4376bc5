/*
 * start rebuilds the device list from DeviceManager. For each device it asks the list loader for
 * its cameras, with this presenter as the listener, and queries the door of entrance-door devices
 * whose door status is still -1. Camera callbacks are passed straight on to the view. Each door
 * step updates DoorStatusCache and asks the view to refresh.
 */
package com.hikvision.hikconnect.cameralist.base.page

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager
import unnamed.BaseDeviceInfo
import unnamed.DoorStatusCache

/**
 * Loads the account's devices for a device list, then their cameras and door states, and tells
 * the view as each arrives.
 */
abstract class BaseChannelListPresenter(private val listView: BaseChannelListContract.View) :
        BaseChannelListContract.Presenter, DeviceManager.CameraListener {
    private val devices = ArrayList<BaseDeviceInfo>()

    override fun start() {
        devices.clear()
        // Wrapping each device in DeviceInfoEx is what lets the cast below read statusInfo.
        DeviceManager.getDeviceList().mapTo(devices) { DeviceInfoEx(it) }
        for (device in devices) {
            DeviceManager.getListLoader().loadCameras(device.deviceSerial, this)
            if (DeviceModelGroup.ENTRANCE_DOOR.isBelong(device.deviceModel)
                    && (device as DeviceInfoEx).statusInfo.optionals.acsDoorStatus == -1) {
                loadDoorStatus(device)
            }
        }
        // Shown once the requests are out, so cards show what is loading.
        listView.refreshItems()
    }

    override fun loadDoorStatus(device: BaseDeviceInfo) {
        val serial = device.deviceSerial
        // The cache holds 0 while the request is out. It becomes 1 if refreshStatus answers true
        // and 2 if it answers false, and the view is refreshed at each of these stages.
        DoorStatusCache.getDoorStatusMap()[serial] = 0
        listView.refreshItems()
        DeviceManager.getDevice(serial).refreshStatus { answered ->
            DoorStatusCache.getDoorStatusMap()[serial] = if (answered) 1 else 2
            listView.refreshItems()
        }
    }

    /** The favorites section, then the devices. */
    fun getItems(): MutableList<Any> {
        val items = ArrayList<Any>()
        // getItems builds a fresh list on each call, so callers may change it without touching the
        // device list.
        addFavoriteSection(items, devices)
        items.addAll(devices)
        return items
    }

    override fun onLoadCameraStart(serial: String) = listView.onLoadCameraStart(serial)

    override fun onLoadCamera(serial: String, cameras: MutableList<CameraInfoExt>) = listView.onLoadCamera(serial, cameras)

    override fun onLoadCameraError(serial: String, e: Exception) = listView.onLoadCameraError(serial, e)
}
