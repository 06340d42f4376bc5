/*
 * Open base holder for device cards, finding the shared title-row views once.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 卡片标题的ViewHolder
</pre> *
 */
open class CardDeviceTitleViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * These lookups run in the base constructor, before any subclass field, so subclasses can rely
     * on them being set.
     */
    val deviceNameTv: TextView = view.findViewById(R.id.device_name_tv)
    val titleStatusTv: TextView = view.findViewById(R.id.title_status_tv)
    val settingIv: ImageView = view.findViewById(R.id.device_setting_iv)
    val redDotIv: ImageView = view.findViewById(R.id.red_dot_iv)
    /**
     * Share icon in the title, distinct from the channel cell share label.
     */
    val shareIv: ImageView = view.findViewById(R.id.device_share_iv)
}
