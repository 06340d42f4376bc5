/*
 * Turns the base presenter's item list into the rows of the home card list: each device becomes a
 * card item chosen by its model, usually followed by a divider, and other items pass through
 * unchanged. DVR, NVR and alarm-host devices also get their channels split into two-per-row items
 * and a trailing item holding whether the list is cut to eight. That cut state persists across
 * rebuilds in expandStates, keyed by serial, which the fragment toggles before asking for a
 * rebuild.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import unnamed.AlarmHostItem
import unnamed.AxiomItem
import unnamed.BaseDeviceInfo
import unnamed.CameraInfo2
import unnamed.CardTitleItem
import unnamed.DoorbellItem
import unnamed.EntranceItem
import unnamed.FavoriteList
import unnamed.FavoriteManagerHolder
import unnamed.IpcItem
import unnamed.MultiDeviceItem
import unnamed.MultiMoreItem
import unnamed.PyronixItem
import unnamed.R
import unnamed.TwoChannelItem
import unnamed.VisItem

class HomeCardChannelListPresenter(private val view: HomeCardChannelListContract.View) : BaseChannelListPresenter(view), HomeCardChannelListContract.Presenter {
    /**
     * Fixed settings returned by the getters below; nothing in this class changes them.
     */
    private var favoriteShown = false
    private var spanCount = 4
    private var dividerEnabled = true
    private var groupEnabled = true
    private var headerEnabled = true
    // 通道数超过八个的设备的折叠状态，按设备序列号保存
    val expandStates = HashMap<String, Boolean>()

    override fun getSpanCount(): Int = spanCount

    override fun isDividerEnabled(): Boolean = dividerEnabled

    override fun isGroupEnabled(): Boolean = groupEnabled

    override fun isHeaderEnabled(): Boolean = headerEnabled

    override fun isFavoriteShown(): Boolean = favoriteShown

    /**
     * The title text is whatever string is passed as serial; addFavoriteSection passes the
     * localized collection label.
     */
    override fun addFavoriteTitle(infoList: MutableList<Any>, serial: String) {
        infoList.add(CardTitleItem(serial))

    }

    /**
     * Adds title and favorites row only with at least one authorized camera, at least one favorite
     * and a context; otherwise nothing is added, and deviceInfoList is never read.
     */
    override fun addFavoriteSection(infoList: MutableList<Any>, deviceInfoList: List<BaseDeviceInfo>) {
        val favorites = FavoriteManagerHolder.getInstance().getFavorites()
        val authCameraList = CameraListUtils.getAuthCameraList()
        if (authCameraList.isNotEmpty() && favorites.size > 0 && view.context != null) {
            addFavoriteTitle(infoList, view.context!!.getString(R.string.decice_manage_collection))
            infoList.add(FavoriteList(favorites))
        }
    }

    override fun buildItems(): MutableList<Any> {
        val deviceList: MutableList<Any> = getItems()
        val itemList = ArrayList<Any>()
        for (item in deviceList) {
            if (item !is BaseDeviceInfo) {
                itemList.add(item)
                continue
            }
            // A non-shared alarm host gets an AlarmHostItem here and then, having no continue,
            // also reaches the multi-device branch below; a shared one gets only the multi-device
            // block.
            if (item.deviceModel == DeviceModel.ALARM_HOST && !item.isShared) {
                itemList.add(AlarmHostItem(item))
            }
            if (DeviceModelGroup.AXIOM.isBelong(item.deviceModel)) {
                itemList.add(AxiomItem(item))
                itemList.add(CardDeviceDividerModel())
                continue
            }
            // An entrance device with cameras does not stop here; unless a later branch matches
            // it, it gets only the closing divider.
            if (DeviceModelGroup.ENTRANCE_DOOR.isBelong(item.deviceModel)) {
                itemList.add(EntranceItem(item))
                if (item.cameraList == null || item.cameraList.size == 0) {
                    itemList.add(CardDeviceDividerModel())
                    continue
                }
            }
            if (DeviceModel.VIS == item.deviceModel) {
                itemList.add(VisItem(item))
                itemList.add(CardDeviceDividerModel())
                continue
            }
            if (DeviceModelGroup.DOORBELL.isBelong(item.deviceModel)) {
                itemList.add(DoorbellItem(item))
                itemList.add(CardDeviceDividerModel())
                continue
            }
            if (DeviceModel.PYRONIX == item.deviceModel) {
                itemList.add(PyronixItem(item))
                itemList.add(CardDeviceDividerModel())
                continue
            }
            if (
                DeviceModelGroup.IPC.isBelong(item.deviceModel)
                || DeviceModel.YS_LC1 == item.deviceModel
            ) {
                itemList.add(IpcItem(item))
                itemList.add(CardDeviceDividerModel())
                continue
            }
            if (DeviceModel.DVR == item.deviceModel || DeviceModel.NVR == item.deviceModel || item.deviceModel == DeviceModel.ALARM_HOST) {
                itemList.add(MultiDeviceItem(item))
                val cameraList: MutableList<CameraInfo2> = item.cameraList
                val cameraInfos = mutableListOf<CameraInfo2>()
                var isMultiMoreCollapse: Boolean? = null
                // Above eight channels a stored flag is used, defaulting to true on first sight,
                // and true keeps the first eight; at eight or fewer the entry is removed and null
                // goes to MultiMoreItem.
                if (cameraList.size > 8){
                    isMultiMoreCollapse = expandStates[item.deviceSerial]
                    if (isMultiMoreCollapse == null) {
                        isMultiMoreCollapse = true
                        expandStates[item.deviceSerial] = true
                    }
                    if (isMultiMoreCollapse!!) {
                        cameraInfos.addAll(cameraList.take(8))
                    } else {
                        cameraInfos.addAll(cameraList)
                    }
                } else {
                    // 不足八个通道时不需要保存折叠状态。
                    expandStates.remove(item.deviceSerial)
                    cameraInfos.addAll(cameraList)
                }
                // 每两个通道组成一行。
                var cameras: MutableList<CameraInfo2>? = null
                // An even index opens a row; a row is emitted at each odd index or at the device's
                // last channel. Eleven channels expanded give rows
                // (0,1),(2,3),(4,5),(6,7),(8,9),(10); collapsed, only the first four.
                for (index in cameraInfos.indices) {
                    if (index % 2 == 0) {
                        cameras =  mutableListOf()
                        cameras.add(cameraList[index])
                    } else {
                        cameras!!.add(cameraList[index])
                    }
                    if ((index + 1) % 2 == 0 || index == cameraList.size - 1) {
                        if (cameras.size == 1) {
                            itemList.add(TwoChannelItem(cameras[0], item))
                        } else if (cameras.size == 2) {
                            itemList.add(TwoChannelItem(cameras[0], cameras[1], item))
                        }
                    }
                }

                itemList.add(MultiMoreItem(item, isMultiMoreCollapse))
            }
            // Reached by every device that hit no continue, including the multi-device block, so
            // each such card ends with one divider.
            itemList.add(CardDeviceDividerModel())
        }
        return itemList
    }
}
