/*
 * Keeps a reference to the recent-use container, found once at construction so callers can reach
 * it without searching the view tree again.
 */
package com.hikvision.hikconnect.cameralist.home.base.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 最近使用ViewHolder
</pre> *
 */
class HomePhoneRecentHolder(itemView: View) :
    BaseViewHolder(itemView) {
    val recentLayout = itemView.findViewById<ViewGroup>(R.id.home_phone_recent_layout)
}
