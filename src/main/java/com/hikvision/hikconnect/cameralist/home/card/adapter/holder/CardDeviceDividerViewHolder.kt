/*
 * Wraps a device divider row in a card list, keeping its container found once at construction in a
 * private field.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : card卡片分割线的ViewHolder
</pre> *
 */
class CardDeviceDividerViewHolder(view: View) : BaseViewHolder(view) {
    private val dividerLayout: ViewGroup = view.findViewById(R.id.device_divider_layout)
}
