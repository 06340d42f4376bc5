/*
 * Looks up every view a device card binds once, at construction, and exposes each as a read-only
 * field, so binders such as DeviceArmCardBinder and SwipeDeviceCardBinder can set icons,
 * visibility and listeners without repeated lookups. statusOneIv carries the arm state and
 * swipeCameraListItem carries the swipe listener; a missing ID fails at construction.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.hikvision.hikconnect.sdk.widget.SwipeDragLayout

/**
 * 设备卡片ViewHolder
 */
class CardDeviceHolder(view: View) : CardBaseViewHolder(view) {
    val statusOneIv: ImageView = view.findViewById(R.id.status_one_iv)
    val statusTwoIv: ImageView = view.findViewById(R.id.status_two_iv)
    val getStatusPb: ProgressBar = view.findViewById(R.id.get_status_pb)
    val settingIv: ImageView = view.findViewById(R.id.setting_iv)
    val shareIv: ImageView = view.findViewById(R.id.share_iv)
    val redDotIv: ImageView = view.findViewById(R.id.red_dot_iv)
    val redDot2Iv: ImageView = view.findViewById(R.id.red_dot2_iv)
    val getCameraPb: ProgressBar = view.findViewById(R.id.get_camera_pb)
    val swipeClickLayout: LinearLayout = view.findViewById(R.id.swipe_click_layout)
    val swipeCameraListItem: SwipeDragLayout = view.findViewById(R.id.swipe_camera_list_item)
    val undisturbedIv: ImageView = view.findViewById(R.id.undisturbed_iv)
}
