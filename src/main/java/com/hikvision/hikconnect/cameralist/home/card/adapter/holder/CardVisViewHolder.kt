/*
 * Video intercom card holder adding a logo, a dotted line, two lock icons, a nested channel list
 * and a layout container to the inherited title views.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

class CardVisViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    val deviceLogoIv = view.findViewById<ImageView>(R.id.device_logo_iv)
    val dotLineView = view.findViewById<View>(R.id.dot_line_view)
    val lock1Iv = view.findViewById<ImageView>(R.id.vis_lock1_iv)
    val lock2Iv = view.findViewById<ImageView>(R.id.vis_lock2_iv)
    /**
     * Channel list is its own RecyclerView inside this card, so it needs its own adapter.
     */
    val channelListRv = view.findViewById<RecyclerView>(R.id.vis_channel_list_rv)
    val visLayout = view.findViewById<ViewGroup>(R.id.vis_layout)
}
