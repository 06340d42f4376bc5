/*
 * Draws a doorbell card: CardDeviceManager.bindCardTitle fills the shared title, then the logo and
 * click target are chosen from the device state. The item must be a DoorbellItem and the holder a
 * CardDoorbellViewHolder, or the casts throw.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDoorbellViewHolder
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

class DoorbellCardManager(listener: DeviceActionListener, context: Context) : CardDeviceManager(listener, context) {
    override fun getLayoutId(): Int = R.layout.card_adapter_doorbell_item

    override fun createViewHolder(parent: ViewGroup?): BaseViewHolder {
        val view = inflateItemView(parent)
        return CardDoorbellViewHolder(view)
    }

    override fun bindViewHolder(any: Any?, holder: BaseViewHolder?) {
        val doorbellItem = any as DoorbellItem
        val doorbellHolder = holder as CardDoorbellViewHolder
        bindCardTitle(doorbellItem.device, doorbellHolder)

        // This runs after bindCardTitle, so for a shared device the sharing text and color c13 are
        // the last values written to titleStatusTv; non-shared devices leave it untouched here.
        if (doorbellItem.device.isShared()) {
            doorbellHolder.titleStatusTv.setText(R.string.sharing)
            doorbellHolder.titleStatusTv.visibility = View.VISIBLE
            doorbellHolder.titleStatusTv.setTextColor(context.resources.getColor(R.color.c13))
        }

        // The logo depends on two checks. The DOORBELL model uses the hik_home drawables and other
        // models use the home drawables, each with an online and an offline variant; for example,
        // an offline DOORBELL gets hik_home_doorbell_card_offline.
        if (doorbellItem.device.getDeviceModel() == DeviceModel.DOORBELL) {

            if (doorbellItem.device.isOnline()) {
                doorbellHolder.deviceLogoIv.setImageResource(R.drawable.hik_home_doorbell_card)
            } else {
                doorbellHolder.deviceLogoIv.setImageResource(R.drawable.hik_home_doorbell_card_offline)
            }
        } else {
            if (doorbellItem.device.isOnline()) {
                doorbellHolder.deviceLogoIv.setImageResource(R.drawable.home_doorbell_card)
            } else {
                doorbellHolder.deviceLogoIv.setImageResource(R.drawable.home_doorbell_card_offline)
            }
        }

        // Tapping the operate area reports a live click for this device to the listener.
        doorbellHolder.operateLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onDeviceLiveClick(doorbellItem.device)
            }
        })

    }
}
