/*
 * Adds a Pyronix card's operation area to the title views inherited from
 * CardDeviceTitleViewHolder.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

/**
 * <pre>
 * desc   : card卡片Pyronix设备的ViewHolder
</pre> *
 */
class CardPyronixViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    /**
     * Logo lookup is private, so callers outside reach only the operation area.
     */
    private val deviceLogoIv = view.findViewById<ImageView>(R.id.device_logo_iv)
    val operateLayout = view.findViewById<ViewGroup>(R.id.operate_layout)
}
