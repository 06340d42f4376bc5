/*
 * Adds a doorbell card's operation area and logo image to the title views inherited from
 * CardDeviceTitleViewHolder.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

/**
 * <pre>
 * desc   : card卡片门铃设备的ViewHolder
</pre> *
 */
class CardDoorbellViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    val operateLayout = view.findViewById<ViewGroup>(R.id.operate_layout)
    val deviceLogoIv = view.findViewById<ImageView>(R.id.device_logo_iv)
}
