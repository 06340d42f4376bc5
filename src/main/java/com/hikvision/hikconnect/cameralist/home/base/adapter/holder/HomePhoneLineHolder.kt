/*
 * Caches the text view for a group divider line, which CardLineViewManager creates and fills with
 * the group title on each bind.
 */
package com.hikvision.hikconnect.cameralist.home.base.adapter.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 分组线ViewHolder
</pre> *
 */
class HomePhoneLineHolder(view: View) : BaseViewHolder(view) {
    val lineNameTv = view.findViewById<TextView>(R.id.line_name_tv)
}
