/*
 * Multi-channel device card holder adding a logo, a disturb icon, an operation area and a progress
 * bar to the inherited title views.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import unnamed.R

/**
 * <pre>
 * desc   : card多通道设备的ViewHolder
</pre> *
 */
class CardMultiDeviceViewHolder(view: View) : CardDeviceTitleViewHolder(view) {

    /**
     * Kept private, so only this holder's own lookups use it.
     */
    private val rootView: View = view
    val deviceLogoIv = rootView.findViewById<ImageView>(R.id.device_logo_iv)
    val disturbIv = rootView.findViewById<ImageView>(R.id.disturb_iv)
    val operateLayout = rootView.findViewById<ViewGroup>(R.id.operate_layout)
    /**
     * Progress bar shown on the card body, separate from the operation area.
     */
    val cameraProgressBar = rootView.findViewById<ProgressBar>(R.id.get_camera_pb)
}
