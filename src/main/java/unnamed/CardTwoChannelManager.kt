/*
 * Binds a row holding up to two channel cards of one device. It delegates each card to a fresh
 * ChannelCardBinder, given a DeviceChannelPair of the row's device and that channel.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardTwoChannelViewHolder

class CardTwoChannelManager(private val cardActions: DeviceActionListener, private val context: Context) : BaseViewHolderManager() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardTwoChannelViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(obj: Any, holder: BaseViewHolder) {
        var item: TwoChannelItem = obj as TwoChannelItem
        var vh = holder as CardTwoChannelViewHolder

        // The first slot is always filled, and channelItem1 must be non-null or the !! throws.
        ChannelCardBinder(cardActions, context).bindChannel(DeviceChannelPair(item.device, item.channel), vh.channelItem1!!)

        // An empty second slot is made INVISIBLE rather than GONE, so it keeps its space and the
        // row's layout matches a full row.
        if(item.secondChannel != null) {
            vh.channelItem2?.rootView?.visibility = View.VISIBLE
            ChannelCardBinder(cardActions, context).bindChannel(DeviceChannelPair(item.device, item.secondChannel!!), vh.channelItem2!!)
        } else {
            vh.channelItem2?.rootView?.visibility = View.INVISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_two_channel_item2
    }

}
