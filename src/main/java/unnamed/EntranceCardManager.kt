/*
 * Draws an access-control card whose body depends on three levels of state: online or offline,
 * available or not, and the door-status load state. After bindCardTitle, each branch toggles
 * loadingLayout, operateLayout and failLayout and assigns click handlers that route to the
 * listener as refresh, door-operate or retry callbacks. The load state comes either from the
 * device's own acsDoorStatus or from DoorStatusCache keyed by device serial. getEntranceBackground
 * picks the device image from the online flag and the device-type string.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardEntranceViewHolder
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

class EntranceCardManager(listener: DeviceActionListener, context: Context) : CardDeviceManager(listener, context) {
    override fun getLayoutId(): Int = R.layout.card_adapter_entrance_item

    override fun createViewHolder(parent: ViewGroup?): BaseViewHolder {
        val view = inflateItemView(parent)
        return CardEntranceViewHolder(view)
    }

    override fun bindViewHolder(any: Any?, holder: BaseViewHolder?) {
        val doorItem = any as EntranceItem
        val entranceHolder = holder as CardEntranceViewHolder
        bindCardTitle(doorItem.device, entranceHolder)
        // The cast to DeviceInfoEx supplies the status info and the unavailability check below; a
        // device of another type throws here.
        val entranceDevice = doorItem.device as DeviceInfoEx
        if (entranceDevice.isOnline()) {
            //设备在线
            if (entranceDevice.isUnavailable()) {
                entranceHolder.loadingLayout.visibility = View.GONE
                entranceHolder.operateLayout.visibility = View.VISIBLE
                entranceHolder.failLayout.visibility = View.GONE
                entranceHolder.doorOperateIv.visibility = View.GONE
                entranceHolder.doorStatusTv.visibility = View.GONE
                entranceHolder.operateLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onDeviceRefreshClick(entranceDevice)
                    }
                })
            } else {
                //设备可用
                var doorStatus: Int? = when (entranceDevice.getStatusInfo().optionals.acsDoorStatus != -1) {
                    true -> 1
                    false -> DoorStatusCache.getDoorStatusMap().get(entranceDevice.getDeviceSerial())
                }
                // The same acsDoorStatus field is reused as the open state for the loaded branch.
                var opendStatus = entranceDevice.getStatusInfo().optionals.acsDoorStatus
                entranceHolder.doorOperateIv.visibility = View.VISIBLE
                when (doorStatus) {
                    //门禁加载中 0-init, 1-ok, 2-fail
                    0 -> {
                        entranceHolder.loadingLayout.visibility = View.VISIBLE
                        // INVISIBLE rather than GONE keeps the operate area's room in the layout
                        // while the spinner shows.
                        entranceHolder.operateLayout.visibility = View.INVISIBLE
                        entranceHolder.failLayout.visibility = View.GONE
                    }
                    1 -> {
                        entranceHolder.loadingLayout.visibility = View.GONE
                        entranceHolder.operateLayout.visibility = View.VISIBLE
                        entranceHolder.failLayout.visibility = View.GONE
                        entranceHolder.doorStatusTv.visibility = View.VISIBLE
                        entranceHolder.doorOperateIv.visibility = View.VISIBLE
                        // An open door (1) gets the close drawable and acs_door_state_close; any
                        // other value, including 0, gets the open drawable and
                        // acs_door_state_open.
                        if (opendStatus == 1) {
                            //当前已开
                            entranceHolder.doorOperateIv.setImageResource(R.drawable.home_close_card)
                            entranceHolder.doorStatusTv.setText(R.string.acs_door_state_close)
                        } else {
                            //当前已关
                            entranceHolder.doorOperateIv.setImageResource(R.drawable.home_open_card)
                            entranceHolder.doorStatusTv.setText(R.string.acs_door_state_open)
                        }
                        entranceHolder.doorStatusTv.setTextColor(context.resources.getColor(R.color.c4))
                        //门禁背景
                        entranceHolder.entranceDeviceIv.setBackgroundResource(getEntranceBackground(true, entranceDevice.getDeviceType()))

                        // There are two separate tap targets: the door icon triggers the door
                        // operation, while the surrounding operate area asks for a refresh.
                        entranceHolder.doorOperateIv.setOnClickListener {
                            listener.onDoorOperateClick(entranceDevice)
                        }
                        entranceHolder.operateLayout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                listener.onDeviceRefreshClick(entranceDevice)
                            }
                        })
                    }
                    //门禁加载失败
                    2 -> {
                        entranceHolder.loadingLayout.visibility = View.GONE
                        entranceHolder.operateLayout.visibility = View.INVISIBLE
                        entranceHolder.failLayout.visibility = View.VISIBLE
                        // In the fail state the fail layout becomes the tap target and reports a
                        // door-status retry for this device.
                        entranceHolder.failLayout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                listener.onDoorStatusRetryClick(entranceDevice)
                            }
                        })
                    }
                    else -> {

                    }
                }
            }

        } else {
            //设备不在线
            entranceHolder.loadingLayout.visibility = View.GONE
            // An offline device gets the offline background and text color c5 and hides the door
            // controls; the operate area stays visible, and tapping it requests a refresh.
            entranceHolder.operateLayout.visibility = View.VISIBLE
            entranceHolder.failLayout.visibility = View.GONE
            entranceHolder.entranceDeviceIv.setBackgroundResource(getEntranceBackground(false, entranceDevice.getDeviceType()))
            entranceHolder.doorStatusTv.setTextColor(context.resources.getColor(R.color.c5))
            entranceHolder.doorOperateIv.visibility = View.GONE
            entranceHolder.doorStatusTv.visibility = View.GONE
            entranceHolder.operateLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onDeviceRefreshClick(entranceDevice)
                }
            })
        }
    }

    /**
     * Maps the online flag and the device-type string to a card drawable. A null type gives the
     * generic dsk pair. Otherwise the substrings are checked in order and the first match wins, so
     * a type containing both DS-K1T8 and DS-K1T5 gets the dsk8 image. For example, a type
     * containing DS-K1T6 with dooStatus false gives home_dsk396_card_offline, and an unmatched
     * type falls back to the generic pair.
     */
    private fun getEntranceBackground(dooStatus: Boolean, deviceType: String?): Int {
        val backgound: Int
        if (deviceType == null) {
            backgound = when (dooStatus) {
                true -> R.drawable.home_dsk_card
                false -> R.drawable.home_dsk_card_offline
            }
        } else {
            backgound = when {
                deviceType.contains("DS-K1T8") -> {
                    when (dooStatus) {
                        true -> R.drawable.home_dsk8_card
                        false -> R.drawable.home_dsk8_card_offline
                    }
                }
                deviceType.contains("DS-K1T5") -> {
                    when (dooStatus) {
                        true -> R.drawable.home_dsk5_card
                        false -> R.drawable.home_dsk5_card_offline
                    }
                }
                deviceType.contains("DS-K1T3")
                        || deviceType.contains("DS-K1T9")
                        || deviceType.contains("DS-K1T6") -> {
                    when (dooStatus) {
                        true -> R.drawable.home_dsk396_card
                        false -> R.drawable.home_dsk396_card_offline
                    }
                }
                else -> {
                    when (dooStatus) {
                        true -> R.drawable.home_dsk_card
                        false -> R.drawable.home_dsk_card_offline
                    }
                }
            }
        }
        return backgound
    }
}
