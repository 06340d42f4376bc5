/*
 * Extends the shared card title holder with an alarm-host layout and a device logo image, while
 * name, status, setting, red dot and share views come from the parent.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

/**
 * <pre>
 * desc   : cardAlarmHost的ViewHolder
</pre> *
 */
class CardAlarmHostViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    private val alarmHostLayout: ViewGroup = view.findViewById(R.id.card_alarmhost_layout)
    val deviceLogoIv: ImageView = view.findViewById(R.id.device_logo_iv)
}
