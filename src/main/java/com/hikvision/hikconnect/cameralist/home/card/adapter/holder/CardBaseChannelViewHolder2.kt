/*
 * Caches the views of one channel cell: background image, name, share label and offline overlay.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 基本通道信息卡片的ViewHolder
</pre> *
 */
class CardBaseChannelViewHolder2(view: View) : BaseViewHolder(view){

    /**
     * Lookups below search only inside this view, so two instances built on different sub-views of
     * one card stay apart.
     */
    val rootView: View = view

    val channelItemLayout = rootView.findViewById<ViewGroup>(R.id.channel_item_layout)

    val channelBgIv = rootView.findViewById<ImageView>(R.id.channel_bg_iv)
    val channelNameTv = rootView.findViewById<TextView>(R.id.channel_name_tv)
    val shareTv = rootView.findViewById<TextView>(R.id.share_tv)
    /**
     * Offline state has its own container, separate from the channel background and name views.
     */
    val offlineLayout = rootView.findViewById<ViewGroup>(R.id.offline_layout)
}
