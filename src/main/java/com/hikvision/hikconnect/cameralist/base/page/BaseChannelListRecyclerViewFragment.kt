package com.hikvision.hikconnect.cameralist.base.page

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.MultiTypeAdapter
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.util.Utils
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceSwitchType
import unnamed.BaseDeviceInfo
import unnamed.CameraInfo2
import unnamed.ChannelData
import unnamed.CollectItem
import unnamed.DeviceActionListener
import unnamed.DeviceData
import unnamed.FavoriteManagerHolder
import unnamed.R

/**
 * A device list page: a RecyclerView of rows that the presenter builds and the registered
 * managers render. It handles every click of the rows: state changes go to the device, this
 * program's live page opens by intent, other pages by their ARouter route.
 */
abstract class BaseChannelListRecyclerViewFragment : BaseFragment(), BaseChannelListContract.View, DeviceActionListener {
    val adapter = MultiTypeAdapter()

    abstract fun getPresenter(): BaseChannelListContract.Presenter

    abstract val isHeaderCollapsed: Boolean

    abstract val isRefreshEnabled: Boolean

    abstract fun registerViewHolders()

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /** Shows all channels of a device with many, or the first ones again. */
    abstract fun toggleExpand(serial: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = createLayoutManager()
        registerViewHolders()
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPresenter().start()
    }

    override fun refreshItems() {
        if (isAdded) {
            adapter.setItems(getPresenter().buildItems())
        }
    }

    // A device's cameras start loading, arrive or fail: the page decides what to redraw.
    override fun onLoadCameraStart(deviceSerial: String) {
    }

    override fun onLoadCamera(deviceSerial: String, cameraInfoList: MutableList<CameraInfoExt>?) {
    }

    override fun onLoadCameraError(deviceSerial: String, e: Exception) {
    }

    private fun serialOf(data: DeviceData) = (data as BaseDeviceInfo).deviceSerial

    private fun openLivePlay(serial: String) {
        startActivity(Intent(context, VisLivePlayActivity::class.java)
                .putExtra(EXTRA_DEVICE_ID, serial))
    }

    private fun navigate(path: String, serial: String?) {
        ARouter.getInstance().build(path).withString(EXTRA_DEVICE_ID, serial).navigation(activity)
    }

    /** Arms a disarmed device, disarms an armed one. */
    override fun onDefenceClick(data: DeviceData) {
        val device = data as DeviceInfoEx
        DeviceManager.getDevice(device.deviceSerial).setGlobalStatus(if (device.statusInfo.globalStatus == 0) 1 else 0)
        refreshItems()
    }

    override fun onDeviceDetailClick(data: DeviceData) = navigate("/device/setting", serialOf(data))

    /** Toggles do-not-disturb: the old mode in the status, the new one in the alarm-remind switch. */
    override fun onDisturbClick(deviceInfo: DeviceInfoEx) {
        val device = DeviceManager.getDevice(deviceInfo.deviceSerial)
        if (deviceInfo.getDeviceSupport().supportDisturbMode == 1) {
            device.setGlobalStatus(if (deviceInfo.statusInfo.globalStatus == 1) 0 else 1)
        } else {
            val remind = deviceInfo.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) == true
            device.setSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE.name, !remind)
        }
        refreshItems()
    }

    /** Opens lock number position of a video-intercom channel. */
    override fun onUnlockClick(lockIndex: Int, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx) {
        val opened = DeviceManager.getDevice(deviceInfo.deviceSerial).unlock(cameraInfo.channelNo, lockIndex)
        Utils.showToast(context!!, if (opened) R.string.unlock_success else R.string.unlock_fail)
    }

    override fun onDeviceSortClick(data: DeviceData) = navigate("/device/sort", serialOf(data))

    /** Opens the live page of a video intercom or doorbell. */
    override fun onDeviceLiveClick(data: DeviceData) {
        if (canOpenDevice(data)) {
            openLivePlay(serialOf(data))
        }
    }

    /** Opens a closed door, closes an open one. */
    override fun onDoorOperateClick(data: DeviceData) {
        val device = data as DeviceInfoEx
        DeviceManager.getDevice(device.deviceSerial).setDoorOpen(device.statusInfo.optionals.acsDoorStatus != 1)
        refreshItems()
    }

    override fun onDeviceSettingClick(data: DeviceData) = navigate("/device/setting", serialOf(data))

    override fun onDeviceRefreshClick(data: DeviceData) = getPresenter().loadDoorStatus(data as BaseDeviceInfo)

    override fun onDeviceUpgradeClick(data: DeviceData) = navigate("/device/upgrade", serialOf(data))

    /** Asks the door status again after a failure. */
    override fun onDoorStatusRetryClick(data: DeviceData) = getPresenter().loadDoorStatus(data as BaseDeviceInfo)

    override fun onDeviceLogClick(data: DeviceData) = navigate("/device/log", serialOf(data))

    override fun onDeviceShareClick(data: DeviceData) = navigate("/device/share", serialOf(data))

    /** Opens the recently used channels. */
    override fun onRecentClick() = navigate("/home/recent", null)

    /** The footer of a device with many channels sends its serial. */
    override fun onMoreChannelsClick(deviceSerial: String) = toggleExpand(deviceSerial)

    override fun onGroupExpandClick(position: Int, expanded: Boolean) {
        // A card list has no groups to open or close.
    }

    override fun canSelectChannel(data: ChannelData) = (data as CameraInfo2).isOnline

    override fun canOpenDevice(data: DeviceData) = data.isOnline()

    /** Opens the live page of a channel's device. */
    override fun onChannelClick(deviceData: DeviceData, channelData: ChannelData) {
        if (canOpenDevice(deviceData) && canSelectChannel(channelData)) {
            openLivePlay(serialOf(deviceData))
        }
    }

    override fun onCollectSelected(collect: CollectItem) {
        // A card list selects no favorites.
    }

    override fun onCollectRemoved(collect: CollectItem) {
        FavoriteManagerHolder.getInstance().removeFavorite(collect)
        refreshItems()
    }

    override fun onCollectClicked(collect: CollectItem) {
        ARouter.getInstance().build("/live/favorite").withString(EXTRA_FAVORITE_ID, collect.id).navigation(activity)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val EXTRA_FAVORITE_ID = "com.hikvision.hikconnect.EXTRA_FAVORITE_ID"
    }
}
