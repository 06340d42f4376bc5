/*
 * Network camera card holder combining the inherited title row, an operation area and two channel
 * cells.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import unnamed.R

/**
 * <pre>
 * desc   : card网络摄像机的ViewHolder
</pre> *
 */
class CardIpcViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    val operateLayout: ViewGroup = view.findViewById(R.id.card_operate_layout)
    /**
     * Each channel cell wraps its own sub-view, so lookups for item 1 and item 2 never cross.
     */
    val channelItem1 = CardBaseChannelViewHolder2(view.findViewById(R.id.base_channel_item1))
    val channelItem2 = CardBaseChannelViewHolder2(view.findViewById(R.id.base_channel_item2))

}
