/*
 * Base for card-style device managers: it holds the action listener and the context and fills the
 * shared title row of a card. bindCardTitle wires the settings icon to onDeviceDetailClick and
 * shows the upgrade icon, bound to onDeviceUpgradeClick, only when an upgrade exists. It also
 * toggles the red dot, then colours and labels the status text by online and shared state.
 * Subclasses call it first and then bind their own content.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceTitleViewHolder

abstract class CardDeviceManager(
        val listener: DeviceActionListener,
        val context: Context) : BaseViewHolderManager() {



    @SuppressLint("SetTextI18n")
    fun bindCardTitle(device: DeviceData, holder: CardDeviceTitleViewHolder) {
        holder.deviceNameTv.text = device.getName()

        holder.settingIv.setOnClickListener { listener.onDeviceDetailClick(device) }

        if (device.hasUpgrade()) {
            holder.shareIv.visibility = View.VISIBLE
            // shareIv serves as the upgrade entry here; when it is hidden, its old listener stays
            // but cannot be tapped.
            holder.shareIv.setOnClickListener { listener.onDeviceUpgradeClick(device) }
        } else {
            holder.shareIv.visibility = View.GONE
        }
        // 是否显示小红点
        holder.redDotIv.visibility = if (device.hasRedDot()) View.VISIBLE else View.INVISIBLE

        // Online devices show a status text only when shared; offline devices always show the
        // offline label in the dimmed colour.
        if (device.isOnline()) {
            if (device.isSharedDevice()) {
                holder.titleStatusTv.text = context.resources.getString(R.string.home_share_device)
                holder.titleStatusTv.visibility = View.VISIBLE
            } else {
                holder.titleStatusTv.visibility = View.INVISIBLE
            }
            holder.deviceNameTv.setTextColor(context.resources.getColor(R.color.c4))
            holder.titleStatusTv.setTextColor(context.resources.getColor(R.color.c4))
        } else {
            holder.deviceNameTv.setTextColor(context.resources.getColor(R.color.c5))
            holder.titleStatusTv.setTextColor(context.resources.getColor(R.color.c5))
            holder.titleStatusTv.text = context.resources.getText(R.string.offline_text)
            holder.titleStatusTv.visibility = View.VISIBLE
        }
    }


}
