/*
 * Binds a device row in an expandable list: expand arrow, name, icon and status line, plus an
 * arrow tap that reports the row's index and expansion state to the listener. The status line
 * starts hidden and is then set in order, so later rules win. Those rules are the offline label,
 * the sharing label for a single-channel online device, and finally the shared-device label when
 * share info is present.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.others.CameraListUtils

/**
 * 支持显示分享状态的设备通道列表
 */
open class ExpandDeviceItemManager<VH : CardBaseViewHolder>(val listener: DeviceActionListener)
    : ExpandListViewViewHolderManager<VH, DeviceData>() {
    override fun bindViewHolder(holder: VH, data: DeviceData, context: Context, isExpanded: Boolean, index: Int) {
        // The arrow shows when there is more than one channel. When channels are not folded and
        // getChannelNum exceeds 1, any channel count above 0 also shows it; for example,
        // getChannelCount 1 with getChannelNum 3 unfolded still shows the arrow.
        holder.expandIv.visibility = if (data.getChannelCount() > 1) View.VISIBLE else View.GONE
        holder.expandIv.setBackgroundResource(if (isExpanded) R.drawable.home_line_arrow_up else R.drawable.home_line_arrow_down)
        if (!data.isChannelFolded() && data.getChannelNum() > 1) {
            holder.expandIv.visibility = if (data.getChannelCount() > 0) View.VISIBLE else View.GONE
        }
        holder.itemLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        //设备名称
        holder.deviceNameTv.text = data.getName()
        holder.deviceNameTv.setTextColor(context.resources.getColor(if (data.isOnline()) R.color.text_black else R.color.c5))

        //设备logo
        holder.deviceIconIv.setBackgroundResource(CameraListUtils.getDeviceIconRes(data))

        //设备状态
        holder.statusTv.visibility = View.GONE
        //在线的话，显示分享状态
        if (data.isOnline()) {
            if (data.isShared() && data.getChannelNum() == 1) {
                holder.statusTv.setText(R.string.sharing)
                holder.statusTv.visibility = View.VISIBLE
            }
        } else {
            holder.statusTv.setText(R.string.offline_text)
            holder.statusTv.visibility = View.VISIBLE
        }

        // Runs last, so the shared-device text replaces both the offline and the sharing labels.
        if (data.isSharedDevice() && !TextUtils.isEmpty(data.getShareInfo())) {
            val deviceRightStr = context.resources.getText(R.string.home_share_device)
            holder.statusTv.text = deviceRightStr
            holder.statusTv.visibility = View.VISIBLE
        }

        // index and isExpanded are captured at bind time, so the listener gets old values until
        // the row is bound again.
        holder.expandIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onGroupExpandClick(index, isExpanded)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(view: View): VH {
        // Always builds a plain CardBaseViewHolder; a subclass whose VH is narrower must override
        // this, or the erased cast fails where VH members are used.
        return CardBaseViewHolder(view) as VH
    }

    override fun getLayoutRes(): Int {
        return R.layout.line_adapter_base_device_item
    }

}
