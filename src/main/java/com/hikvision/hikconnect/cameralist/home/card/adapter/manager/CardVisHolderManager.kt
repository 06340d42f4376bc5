/*
 * Renders one card per VisItem and reports taps on it to the DeviceActionListener passed to the
 * base manager. bindViewHolder branches on the device's channel count. With 0 channels it hides
 * the nested list and the card locks, with 1 it shows locks on the card itself, and with more it
 * shows a nested RecyclerView whose VisChannelItemAdapter draws one row per camera, each with its
 * own locks. In both places, lock visibility comes from getLockNum(1), and for shared devices also
 * from the camera's unlockPermission. Each lock click reports a lock index of 0 or 1 together with
 * the device and camera.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.manager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardVisViewHolder
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.CameraInfo2
import unnamed.CardDeviceManager
import unnamed.DeviceActionListener
import unnamed.VisItem
import unnamed.R

/**
 * Binds a card for a VisItem: title, online logo, sharing badge and lock buttons. Locks sit on
 * the card for one channel and on each row of a nested list for two or more channels.
 */
class CardVisHolderManager(listener: DeviceActionListener, context: Context) :
        CardDeviceManager(listener, context) {


    /**
     * bindViewHolder casts every holder back to CardVisViewHolder, so this method and
     * bindViewHolder must stay paired.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardVisViewHolder(createItemView(parent))
    }

    override fun bindViewHolder(o: Any?, holder: BaseViewHolder) {
        // Throws ClassCastException unless the multi-adapter routes only VisItem data and
        // CardVisViewHolder holders to this manager.
        o as VisItem
        val viewHolder = holder as CardVisViewHolder
        bindCardTitle(o.device, viewHolder)
        // A tap anywhere on the vis layout reports the whole device through onDeviceLiveClick,
        // apart from the lock buttons.
        viewHolder.visLayout.setOnClickListener { listener.onDeviceLiveClick(o.device) }
        if (o.device.isOnline()) {
            viewHolder.deviceLogoIv.setImageResource(R.drawable.home_vis_card)
        } else {
            viewHolder.deviceLogoIv.setImageResource(R.drawable.home_vis_card_offline)
        }

        if (o.device.isShared()) {
            viewHolder.titleStatusTv.setText(R.string.sharing)
            viewHolder.titleStatusTv.visibility = View.VISIBLE
            viewHolder.titleStatusTv.setTextColor(context.resources.getColor(R.color.c13))
        }

        // Example: a count of 1 puts locks on the card, and a count of 3 shows three rows in the
        // nested list with the card locks hidden.
        when (o.device.getChannelCount()) {
            1 -> {
                viewHolder.channelListRv.visibility = View.GONE
                viewHolder.dotLineView.visibility = View.GONE

                // A count of 1 is taken to mean cameraList holds at least one camera; an empty
                // list would throw here.
                val visCamera = o.device.cameraList[0]
                // This cast comes before permission and lock data are read. A camera of any other
                // type throws ClassCastException.
                visCamera as CameraInfoEx

                // The second clause repeats the first test, so locks are hidden exactly when the
                // device is shared and the camera's unlockPermission is not 1.
                if (o.device.isSharedDevice() &&
                        (!o.device.isSharedDevice() || visCamera.getPermissionInfo().unlockPermission != 1)) {
                    // 分享设备的时候 需要根据解锁权限判断 如果unlockPermission != 1 隐藏锁
                    viewHolder.lock1Iv.visibility = View.GONE
                    viewHolder.lock2Iv.visibility = View.GONE
                } else {
                    // getLockNum(1) sets the button count. A result of 1 shows lock1Iv only, 2
                    // shows both buttons, and any other value hides both.
                    val status = visCamera.getLockNum(1)
                    when (status) {
                        1 -> {
                            viewHolder.lock1Iv.setOnClickListener {
                                listener.onUnlockClick(0, o.device as DeviceInfoEx, visCamera)
                            }
                            viewHolder.lock1Iv.visibility = View.VISIBLE
                            viewHolder.lock2Iv.visibility = View.GONE
                        }
                        2 -> {
                            viewHolder.lock1Iv.setOnClickListener {
                                listener.onUnlockClick(0, o.device as DeviceInfoEx, visCamera)
                            }
                            // With two locks the second button reports index 1, so the listener
                            // can tell the two locks apart.
                            viewHolder.lock2Iv.setOnClickListener {
                                listener.onUnlockClick(1, o.device as DeviceInfoEx, visCamera)
                            }
                            viewHolder.lock1Iv.visibility = View.VISIBLE
                            viewHolder.lock2Iv.visibility = View.VISIBLE
                        }
                        else -> {
                            viewHolder.lock1Iv.visibility = View.GONE
                            viewHolder.lock2Iv.visibility = View.GONE
                        }
                    }
                }

            }
            // With no channels there is no camera to list or lock, so every channel view is
            // hidden.
            0 -> {
                viewHolder.channelListRv.visibility = View.GONE
                viewHolder.dotLineView.visibility = View.GONE
                viewHolder.lock1Iv.visibility = View.GONE
                viewHolder.lock2Iv.visibility = View.GONE
            }
            else -> {
                // With two or more channels, the per-row locks in the nested list replace the
                // card-level locks.
                viewHolder.channelListRv.visibility = View.VISIBLE
                viewHolder.dotLineView.visibility = View.VISIBLE
                viewHolder.lock1Iv.visibility = View.GONE
                viewHolder.lock2Iv.visibility = View.GONE
                // The view's tag is read as a cached adapter. When the tag holds no
                // VisChannelItemAdapter, a new adapter is built and filled from this device.
                val adapter = viewHolder.channelListRv.tag
                if (adapter !is VisChannelItemAdapter) {
                    val cameraItemAdapter = VisChannelItemAdapter()
                    viewHolder.channelListRv.adapter = cameraItemAdapter
                    viewHolder.channelListRv.layoutManager = LinearLayoutManager(context)
                    // deviceInfo is set before notifyDataSetChanged because onBindViewHolder
                    // dereferences it with !!.
                    val deviceInfo = o.device as DeviceInfoEx
                    val cameraList = o.device.cameraList
                    cameraItemAdapter.deviceInfo = deviceInfo
                    cameraItemAdapter.cameraList.clear()
                    cameraItemAdapter.cameraList.addAll(cameraList)
                    cameraItemAdapter.notifyDataSetChanged()
                } else {
                    // A cached adapter only re-binds its existing rows. Its deviceInfo and
                    // cameraList are not reloaded from this item.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_vis_item
    }

    /**
     * An inner class, so rows can use the outer manager's context and listener. deviceInfo must be
     * set before any row binds, and the order of cameraList sets the row order.
     */
    inner class VisChannelItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var deviceInfo: DeviceInfoEx? = null
        val cameraList = ArrayList<CameraInfo2>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.card_adapter_vis_child_item, null)
            return VisChannelViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as VisChannelViewHolder
            // position stays within cameraList because getItemCount returns its size.
            val camera = cameraList[position]
            viewHolder.channelNameTv.text = camera.getCameraName()
            if (camera.isOnline()) {
                viewHolder.channelLogoIv.setImageResource(R.drawable.new_home_vis_camera)
            } else {
                viewHolder.channelLogoIv.setImageResource(R.drawable.new_home_vis_camera_offline)
            }
            // This cast comes before permission and lock data are read. A camera of any other type
            // throws ClassCastException.
            camera as CameraInfoEx

            // For a shared device, a camera whose unlockPermission is not 1 gets both locks
            // hidden. It returns before any listener is set, so a tap reports nothing new.
            if (deviceInfo!!.isSharedDevice()) {
                // 分享设备的时候 需要根据解锁权限判断 如果unlockPermission != 1 隐藏锁
                if (!deviceInfo!!.isSharedDevice() || camera.getPermissionInfo().unlockPermission != 1) {
                    viewHolder.lock1Iv.visibility = View.GONE
                    viewHolder.lock2Iv.visibility = View.GONE
                    return
                }
            }
            // Example: 1 shows lock1Iv alone, 2 shows both buttons, and 0 hides both.
            when (camera.getLockNum(1)) {
                0 -> {
                    viewHolder.lock1Iv.visibility = View.GONE
                    viewHolder.lock2Iv.visibility = View.GONE
                }
                1 -> {
                    viewHolder.lock1Iv.visibility = View.VISIBLE
                    viewHolder.lock2Iv.visibility = View.GONE
                }
                2 -> {
                    viewHolder.lock1Iv.visibility = View.VISIBLE
                    viewHolder.lock2Iv.visibility = View.VISIBLE
                }
            }

            // Both listeners are set whatever the count. The lock index, 0 or 1, is passed on to
            // onUnlockClick.
            viewHolder.lock1Iv.setOnClickListener {
                listener.onUnlockClick(0, deviceInfo!!, camera)
            }
            viewHolder.lock2Iv.setOnClickListener {
                listener.onUnlockClick(1, deviceInfo!!, camera)
            }
        }

        override fun getItemCount(): Int {
            return cameraList.size
        }
    }

    /**
     * Finds the row's views once, when the holder is built. The child layout must contain all four
     * ids.
     */
    class VisChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelLogoIv: ImageView = itemView.findViewById(R.id.vis_channel_logo_iv)
        val channelNameTv: TextView = itemView.findViewById(R.id.name_tv)

        val lock1Iv: ImageView = itemView.findViewById(R.id.lock1_iv)
        val lock2Iv: ImageView = itemView.findViewById(R.id.lock2_iv)
    }

}
