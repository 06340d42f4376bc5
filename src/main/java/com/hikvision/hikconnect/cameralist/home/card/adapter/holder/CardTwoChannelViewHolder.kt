/*
 * Card body showing two channel cells, each a CardBaseChannelViewHolder2 built on its own sub-view
 * of this item.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 卡片二通道的ViewHolder
</pre> *
 */
class  CardTwoChannelViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Separate sub-views keep the two cells' name, image and offline views apart.
     */
    val channelItem1 = CardBaseChannelViewHolder2(view.findViewById(R.id.base_channel_item1))
    val channelItem2 = CardBaseChannelViewHolder2(view.findViewById(R.id.base_channel_item2))
}
