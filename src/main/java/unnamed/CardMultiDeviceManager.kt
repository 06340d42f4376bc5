/*
 * Binds the multi-device card row in a fixed order. It reuses the parent's title binding, then
 * picks the logo by online state and routes the operate area to the settings callback. After that
 * it decides whether and how the disturb icon appears, and shows a spinner while the channel list
 * is loading. createViewHolder builds the CardMultiDeviceViewHolder that bindViewHolder later
 * casts to, so this manager must be paired with MultiDeviceItem rows.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager.DisturbClickListener
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiDeviceViewHolder
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceStatusInfo
import com.ys.devicemgr.model.filter.DeviceSwitchType

class CardMultiDeviceManager(listener: DeviceActionListener, context: Context) : CardDeviceManager(listener, context) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardMultiDeviceViewHolder(inflateView(parent))
    }

    /**
     * These casts throw if any other item or holder type is passed in.
     */
    override fun bindViewHolder(obj: Any, holder: BaseViewHolder) {
        var item: MultiDeviceItem = obj as MultiDeviceItem
        var vh: CardMultiDeviceViewHolder = holder as CardMultiDeviceViewHolder
        super.bindCardTitle(item.device, vh)

        if (item.device.isOnline()) {
            vh.deviceLogoIv.setImageResource(R.drawable.home_dvr_card)
        } else {
            vh.deviceLogoIv.setImageResource(R.drawable.home_dvr_card_offline)
        }

        // Opens device settings, not sharing as CardPyronixManager does.
        vh.operateLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDeviceSettingClick(item.device)
            }
        })

        val device = item.device
        val unDisturbIv = vh.unDisturbIv
        if (device is DeviceInfoEx) {
            // The disturb icon is only shown for online devices that support either disturb mode
            if (device.getDeviceSupport().getSupportDisturbMode() != 1 && device.getDeviceSupport().getSupportDisturbNewMode() != 1 || !device.isOnline()) {
                unDisturbIv.visibility = View.GONE
            } else {
                unDisturbIv.visibility = View.VISIBLE
                unDisturbIv.setOnClickListener(DisturbClickListener(listener, device))
                // The older disturb mode wins when both are supported: its icon follows
                // globalStatus, where 1 shows home_disturb_card and any other value shows the
                // not-disturb icon. Otherwise the ALARM_REMIND_MODE switch is read inverted, so
                // true shows home_not_disturb_card. For example, old=0, new=1, online, switch true
                // and unrestricted give a visible not-disturb icon, while a null switch or
                // restricted control hides the icon again.
                if (device.getDeviceSupport().getSupportDisturbMode() == 1) {
                    val statusInfo: DeviceStatusInfo = device.getStatusInfo()
                    unDisturbIv.setImageResource(if (statusInfo.getGlobalStatus() == 1) R.drawable.home_disturb_card
                            else R.drawable.home_not_disturb_card)
                } else if (device.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != null && !device.isControlRestricted()) {
                    val alarmRemind: Boolean = device.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE)
                    unDisturbIv.setImageResource(if (alarmRemind) R.drawable.home_not_disturb_card else R.drawable.home_disturb_card)
                } else {
                    unDisturbIv.visibility = View.GONE
                }
            }
        } else {
            unDisturbIv.visibility = View.GONE
        }

        // Load status is keyed by device serial. The spinner shows only for the value 1 together
        // with an empty camera list, so status 1 on a device that already has two channels keeps
        // it hidden.
        var loadStatus = DeviceManager.getListLoader().getHolder().getCameraLoadStatus().get(item.device.getDeviceSerial())
        if (loadStatus != null && loadStatus == 1 && item.device.getCameraList().isEmpty()) {
            vh.getCameraPb.visibility = View.VISIBLE
        } else {
            vh.getCameraPb.visibility = View.GONE
        }

        // Placed after bindCardTitle so that, for offline devices, the status text ends up hidden
        // whatever the title binding set.
        if (!item.device.isOnline()) {
            vh.titleStatusTv.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_multidevice_item
    }

}
