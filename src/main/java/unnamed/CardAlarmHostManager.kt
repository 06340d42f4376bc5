/*
 * Binds an alarm-host card: the shared title row comes from bindCardTitle, then the logo switches
 * between online and offline drawables.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardAlarmHostViewHolder

class CardAlarmHostManager(listener: DeviceActionListener, context: Context) :
        CardDeviceManager(listener, context) {

    override fun getLayoutRes() = R.layout.card_adapter_alarmhost_item

    override fun bindViewHolder(obj: Any?, h: BaseViewHolder?) {
        // Both casts are unchecked, so the adapter must route only AlarmHostItem data and
        // CardAlarmHostViewHolder holders here; any other type throws ClassCastException.
        val data = obj as AlarmHostItem
        val holder = h as CardAlarmHostViewHolder
        super.bindCardTitle(data.device, holder)
        if (data.device.isOnline()) {
            holder.deviceLogoIv.setImageResource(R.drawable.home_alarmhost_card)
        } else {
            holder.deviceLogoIv.setImageResource(R.drawable.home_alarmhost_card_offline)
        }
    }

    override fun createViewHolder(group: ViewGroup): CardAlarmHostViewHolder {
        return CardAlarmHostViewHolder(createView(group))
    }

}
