/*
 * Caches the bottom row of a multi-channel card that has more content: its container, text and
 * arrow icon.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 *
 * <pre>
 * desc   : Card多通道设备的有更多信息的ViewHolder
</pre> *
 */
class CardMultiMoreViewHolder(view: View) : BaseViewHolder(view) {
    val bottomTv = view.findViewById<TextView>(R.id.multi_bottom_tv)
    val arrowIv = view.findViewById<ImageView>(R.id.multi_arrow_iv)
    /**
     * The container wraps the text and arrow, so callers can act on the whole row at once.
     */
    val bottomLayout = view.findViewById<ViewGroup>(R.id.multi_bottom_layout)
}
