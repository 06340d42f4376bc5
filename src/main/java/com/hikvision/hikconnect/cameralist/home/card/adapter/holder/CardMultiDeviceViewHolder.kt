package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import unnamed.R as AppResources

/**
 * <pre>
 * desc   : card多通道设备的ViewHolder
</pre> *
 */
class CardMultiDeviceViewHolder(view: View) : CardDeviceTitleViewHolder(view) {

    /**
     * Kept private; callers reach views through the properties below plus the inherited title
     * views.
     */
    private val rootView: View = view
    val deviceLogoIv = rootView.findViewById<ImageView>(AppResources.id.device_logo_iv)
    val disturbIv = rootView.findViewById<ImageView>(AppResources.id.disturb_iv)
    val operateLayout = rootView.findViewById<ViewGroup>(AppResources.id.operate_layout)
    val cameraProgressBar = rootView.findViewById<ProgressBar>(AppResources.id.get_camera_pb)
}
