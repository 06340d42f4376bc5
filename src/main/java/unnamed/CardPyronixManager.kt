/*
 * Binds the card row for a PyronixItem. The shared title binding runs first, then the name is
 * recolored and the status text hidden, and the operate area is wired to sharing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardPyronixViewHolder

class CardPyronixManager(listener: DeviceActionListener, context: Context) : CardDeviceManager(listener, context) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardPyronixViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(obj: Any, holder: BaseViewHolder) {
        var item = obj as PyronixItem
        var vh = holder as CardPyronixViewHolder
        super.bindCardTitle(item.device, vh)
        // These two steps override what bindCardTitle set, so they must stay after that call.
        vh.deviceNameTv.setTextColor(context.getResources().getColor(R.color.c4))
        vh.titleStatusTv.visibility = View.GONE

        // The operate area opens sharing rather than the settings used by CardMultiDeviceManager.
        vh.operateLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onDeviceShareClick(item.device)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_pyronix_item
    }

}
