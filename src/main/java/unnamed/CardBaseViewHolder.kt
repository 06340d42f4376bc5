package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of a device row of a line-style list (line_adapter_base_device_item).
 */
open class CardBaseViewHolder(view: View) {
    val itemLayout: View = view.findViewById(R.id.item_layout)
    val deviceIconIv: ImageView = view.findViewById(R.id.device_icon_iv)
    val deviceNameTv: TextView = view.findViewById(R.id.device_name_tv)
    val statusTv: TextView = view.findViewById(R.id.status_tv)
    val expandIv: ImageView = view.findViewById(R.id.expand_iv)
}
