/*
 * Adds the Axiom card body to the title views inherited from CardDeviceTitleViewHolder.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.R

/**
 * <pre>
 * desc   : card卡片Axiom设备的ViewHolder
</pre> *
 */
class CardAxiomViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    /**
     * The body is a relative layout container holding an alarm-host icon and its label.
     */
    val axiomLayout: RelativeLayout = view.findViewById(R.id.card_axiom_layout)
    val alarmHostIv: ImageView = view.findViewById(R.id.alarmhost_iv)
    val alarmHostTv: TextView = view.findViewById(R.id.alarmhost_tv)
}
