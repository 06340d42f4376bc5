/*
 * Binds a card for an Axiom alarm host after the shared title row. An online device shows its arm
 * state and a tappable panel that reports onDefenceClick through AxiomCardClickListener. An
 * offline device hides the state and clears the tap. Either way, the device-type image comes from
 * the model, in its online or offline variant.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardAxiomViewHolder
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.AxiomDeviceType
import com.ys.devicemgr.model.filter.DeviceStatusInfo

class CardAxiomManager(listener: DeviceActionListener, context: Context) :
        CardDeviceManager(listener, context) {

    override fun bindViewHolder(obj: Any?, h: BaseViewHolder?) {
        // Unchecked casts: a wrong item or holder type throws ClassCastException.
        val data = obj as AxiomItem
        val holder = h as CardAxiomViewHolder
        super.bindCardTitle(data.device, holder)

        val device = data.device as DeviceInfoEx
        if (device.isOnline()) {
            holder.alarmHostTv.visibility = View.VISIBLE

            val info : DeviceStatusInfo = device.statusInfo

            // A globalStatus of 0 shows disarmed; any other value shows armed.
            if (info.globalStatus == 0) {
                holder.alarmHostTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_disarm_card, 0, 0);
                holder.alarmHostTv.setText(R.string.defend_disarming);
            } else {
                holder.alarmHostTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_arming_card, 0, 0);
                holder.alarmHostTv.setText(R.string.hostmsg_armed);
            }

            // The click listener is set only in the online branch; the offline branch clears it.
            holder.axiomLayout.setOnClickListener(AxiomCardClickListener(this@CardAxiomManager, device))

            holder.alarmHostIv.setImageResource(AxiomDeviceType.getDeviceTypeByModel(device.model).smallResId)

        } else {
            holder.alarmHostTv.visibility = View.GONE
            // Recycled holders may still carry the listener set for an earlier online device.
            holder.axiomLayout.setOnClickListener(null)
            holder.alarmHostIv.setImageResource(AxiomDeviceType.getDeviceTypeByModel(device.model).smallOflineResId)
        }

    }

    override fun createViewHolder(group: ViewGroup): CardAxiomViewHolder {
        return CardAxiomViewHolder(createView(group))
    }

    override fun getLayoutRes() = R.layout.card_adapter_axiom_item
}
