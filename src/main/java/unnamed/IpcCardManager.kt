/*
 * Draws an IPC card with up to two channel slots after the shared title from bindCardTitle. A
 * fresh ChannelCardBinder fills each slot. Channels beyond the second are not shown, and the
 * operate area opens the first channel.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardIpcViewHolder

class IpcCardManager(listener: DeviceActionListener, context: Context) : CardDeviceManager(listener, context) {
    override fun getLayoutId(): Int = R.layout.card_adapter_ipc_item

    override fun createViewHolder(parent: ViewGroup?): BaseViewHolder {
        val view = inflateItemView(parent)
        return CardIpcViewHolder(view)
    }

    override fun bindViewHolder(any: Any?, holder: BaseViewHolder?) {
        val ipcItem = any as IpcItem
        val ipcHolder = holder as CardIpcViewHolder
        bindCardTitle(ipcItem.device, ipcHolder)
        val channels = ipcItem.device.getCameraList()
        // With one channel, slot 1 is bound and slot 2 is made INVISIBLE. With two or more
        // channels, both slots are bound from channels[0] and channels[1]. INVISIBLE keeps each
        // empty slot's room in the layout.
        if (channels.size > 0) {
            ipcHolder.channelItem1?.rootView?.visibility = View.VISIBLE
            val ipcChannelBinder1 = ChannelCardBinder(listener, context)
            ipcChannelBinder1.bindChannel(DeviceChannelPair(ipcItem.device, channels[0]), ipcHolder.channelItem1!!)
            ipcHolder.operateLayout.setOnClickListener (object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The click reads channels[0] from the list captured at bind time, not from
                    // the device when tapped.
                    listener.onChannelClick(ipcItem.device, channels[0])
                }
            })
            if (channels.size > 1) {
                ipcHolder.channelItem2?.rootView?.visibility = View.VISIBLE
                val ipcChannelBinder2 = ChannelCardBinder(listener, context)
                ipcChannelBinder2.bindChannel(DeviceChannelPair(ipcItem.device, channels[1]), ipcHolder.channelItem2!!)
            } else {
                ipcHolder.channelItem2?.rootView?.visibility = View.INVISIBLE
            }
        } else {
            // Neither slot nor the operate area keeps a channel of the device bound before.
            ipcHolder.channelItem1?.rootView?.visibility = View.INVISIBLE
            ipcHolder.channelItem2?.rootView?.visibility = View.INVISIBLE
            ipcHolder.operateLayout.setOnClickListener(null)
        }

        // An offline device hides titleStatusTv whatever was written to it before; an online
        // device leaves it as it is.
        if (!ipcItem.device.isOnline()) {
            ipcHolder.titleStatusTv.visibility = View.GONE
        }
    }
}
