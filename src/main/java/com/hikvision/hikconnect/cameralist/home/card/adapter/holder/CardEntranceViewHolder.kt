/*
 * Adds the access-control card body to the inherited title views.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/**
 * <pre>
 * desc   : card卡片门禁设备的ViewHolder
</pre> *
 */
class CardEntranceViewHolder(view: View) : CardDeviceTitleViewHolder(view) {
    val entranceDeviceIv: ImageView = view.findViewById(R.id.entrance_device_iv)
    /**
     * Holds a device image, door status text, door operation icon, and containers for operations,
     * loading and failure states.
     */
    val doorStatusTv: TextView = view.findViewById(R.id.entrace_door_status_tv)
    val doorOperateIv: ImageView = view.findViewById(R.id.door_operate_iv)
    val operateLayout: ViewGroup = view.findViewById(R.id.card_entrance_operate_layout)
    /**
     * Loading and failure containers are held next to operateLayout, each with its own id, so
     * binding code can reach all three.
     */
    val loadingLayout: ViewGroup = view.findViewById(R.id.entrance_loading_layout)
    val failLayout: ViewGroup = view.findViewById(R.id.entrance_fail_layout)

}
