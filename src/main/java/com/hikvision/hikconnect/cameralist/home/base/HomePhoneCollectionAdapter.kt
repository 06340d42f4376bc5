/*
 * Shows favorite device groups as RecyclerView cards, each with a name, a settings icon and a
 * preview of up to four camera images. setFavorites swaps in the data and triggers a full redraw.
 * For each card, onBindViewHolder turns the favorite's channels into a list of image sources and
 * picks a layout by how many there are. Clicks are passed to the DeviceActionListener through
 * small listener classes that hold the favorite bound at that time.
 */
package com.hikvision.hikconnect.cameralist.home.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.sdk.piccache.HCImageCache
import com.hikvision.hikconnect.sdk.util.Utils

import unnamed.CameraInfo2
import unnamed.DeviceActionListener
import unnamed.FavoriteDevice
import unnamed.R

/**
 * <p>
 * 样式：
 * 1.收藏通道数量为0
 * 2.收藏通道数量为1
 * 3.收藏的通道数量为2
 * 4.收藏的通道数量为3
 * 5.收藏的通道数量为4
 */
class HomePhoneCollectionAdapter(private val context: Context,private val callback:DeviceActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Holds the list passed to setFavorites itself, not a copy, so later changes the caller makes
     * to that list show up here on the next bind.
     */
    private var favorites:ArrayList<FavoriteDevice> = ArrayList()
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        // Every item uses the same layout, so the view type argument is ignored and a ViewHolder
        // is made for each inflated row.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_phone_collection_adapter_item,p0,false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val favorite = favorites[position]
        holder.nameTv.text = favorite.name
        // New listeners are set on every bind, so a recycled holder never reports clicks for the
        // favorite it showed before.
        holder.settingIv.setOnClickListener(SettingClickListener(favorite))
        holder.backgroundLayout.setOnClickListener(BackgroundClickListener(favorite))
        // 通道 已经通道封装类的集合
        val channels: ArrayList<Any> = ArrayList()
        // Channels of type 1 are resolved to their camera info through CameraListUtils, and a
        // channel is dropped if any step of that lookup gives null. Other channels are added as
        // they are. So a favorite with five channels, two of which fail the lookup, takes the
        // three-image branch.
        favorite.allChannelList.forEach { channel ->
            if (channel.channelType == 1) {
                CameraListUtils.getDeviceInfoExt(channel.deviceSerial)?.getCameraInfoExt(channel.channelNo)?.cameraInfoEx?.let { channels.add(it) }
            } else {
                channels.add(channel)
            }
        }

        // 设置图片
        when {
            // With nothing to preview, the image area is hidden and only the empty image is shown.
            // Tapping it reports the favorite through onCollectRemoved.
            channels.size == 0 -> {
                holder.emptyIv.visibility = View.VISIBLE
                holder.backgroundLayout.visibility = View.GONE
                holder.emptyIv.setOnClickListener(EmptyClickListener(favorite))
            }
            // A single image fills the area at 140x82 dp, and the other three slots are hidden.
            channels.size == 1 -> {
                holder.emptyIv.visibility = View.GONE
                holder.backgroundLayout.visibility = View.VISIBLE
                loadCameraImage(holder.oneBackgroundIv,channels[0] as CameraInfo2)

                holder.oneBackgroundIv.visibility = View.VISIBLE
                holder.twoBackgroundIv.visibility = View.GONE
                holder.threeBackgroundIv.visibility = View.GONE
                holder.fourBackgroundIv.visibility = View.GONE
                // The size is set on every bind, not just at inflation. A recycled holder may
                // still carry the 140x82 size from the single-image case, or the 69x40 size from
                // the grid.
                val params = holder.oneBackgroundIv.layoutParams
                params.width = Utils.dip2px(context,140f)
                params.height = Utils.dip2px(context,82f)
                holder.oneBackgroundIv.layoutParams = params
            }
            // Two images take the first two grid cells, and cells three and four show the
            // collection_empty drawable. This keeps the 2x2 grid full.
            channels.size == 2 -> {
                holder.emptyIv.visibility = View.GONE
                holder.backgroundLayout.visibility = View.VISIBLE
                holder.oneBackgroundIv.visibility = View.VISIBLE
                holder.twoBackgroundIv.visibility = View.VISIBLE
                holder.threeBackgroundIv.visibility = View.VISIBLE
                holder.fourBackgroundIv.visibility = View.VISIBLE
                loadCameraImage(holder.oneBackgroundIv,channels[0] as CameraInfo2)
                loadCameraImage(holder.twoBackgroundIv,channels[1] as CameraInfo2)
                holder.threeBackgroundIv.setImageResource(R.drawable.collection_empty)
                holder.fourBackgroundIv.setImageResource(R.drawable.collection_empty)
                // Puts the first cell back to grid size, undoing the enlargement from the
                // single-image branch when the holder is reused.
                val params = holder.oneBackgroundIv.layoutParams
                params.width = Utils.dip2px(context,69f)
                params.height = Utils.dip2px(context,40f)
                holder.oneBackgroundIv.layoutParams = params
            }
            channels.size == 3 -> {
                holder.emptyIv.visibility = View.GONE
                holder.backgroundLayout.visibility = View.VISIBLE
                holder.oneBackgroundIv.visibility = View.VISIBLE
                holder.twoBackgroundIv.visibility = View.VISIBLE
                holder.threeBackgroundIv.visibility = View.VISIBLE
                holder.fourBackgroundIv.visibility = View.VISIBLE
                loadCameraImage(holder.oneBackgroundIv,channels[0] as CameraInfo2)
                loadCameraImage(holder.twoBackgroundIv,channels[1] as CameraInfo2)
                loadCameraImage(holder.threeBackgroundIv,channels[2] as CameraInfo2)
                holder.fourBackgroundIv.setImageResource(R.drawable.collection_empty)
                val params = holder.oneBackgroundIv.layoutParams
                params.width = Utils.dip2px(context,69f)
                params.height = Utils.dip2px(context,40f)
                holder.oneBackgroundIv.layoutParams = params
            }
            else -> {
                // Covers four or more channels. Only the first four are drawn and the rest are
                // ignored.
                holder.emptyIv.visibility = View.GONE
                holder.backgroundLayout.visibility = View.VISIBLE
                holder.oneBackgroundIv.visibility = View.VISIBLE
                holder.twoBackgroundIv.visibility = View.VISIBLE
                holder.threeBackgroundIv.visibility = View.VISIBLE
                holder.fourBackgroundIv.visibility = View.VISIBLE
                loadCameraImage(holder.oneBackgroundIv,channels[0] as CameraInfo2)
                loadCameraImage(holder.twoBackgroundIv,channels[1] as CameraInfo2)
                loadCameraImage(holder.threeBackgroundIv,channels[2] as CameraInfo2)
                loadCameraImage(holder.fourBackgroundIv,channels[3] as CameraInfo2)
                val params = holder.oneBackgroundIv.layoutParams
                params.width = Utils.dip2px(context,69f)
                params.height = Utils.dip2px(context,40f)
                holder.oneBackgroundIv.layoutParams = params
            }
        }

    }

    override fun getItemCount(): Int { return favorites.size }

    /**
     * Replaces the whole list and redraws every row, because notifyDataSetChanged gives no finer
     * change information.
     */
    fun setFavorites(favoriteList:ArrayList<FavoriteDevice>) {
        this.favorites = favoriteList
        notifyDataSetChanged()
    }

    private fun loadCameraImage(view:ImageView,info:CameraInfo2) {
        // The home_card_default placeholder stays in the view until HCImageCache delivers the
        // image for this camera info.
        HCImageCache.with(context).load(info).placeholder(R.drawable.home_card_default).into(view)
    }

    inner class SettingClickListener(private val favorite:FavoriteDevice) : android.view.View.OnClickListener {
        override fun onClick(v: View?) {
            // The settings icon reports removal of this favorite, the same callback the empty
            // image uses.
            callback.onCollectRemoved(favorite)
        }
    }

    inner class BackgroundClickListener(private val favorite:FavoriteDevice) : android.view.View.OnClickListener {
        override fun onClick(v: View?) {
            // Tapping the preview area opens the favorite through onCollectClicked. The area is
            // hidden when there are no channels, so this listener only fires for non-empty
            // favorites.
            callback.onCollectClicked(favorite)
        }
    }

    inner class EmptyClickListener(private val favorite:FavoriteDevice): android.view.View.OnClickListener {
        override fun onClick(v: View?) {
            callback.onCollectRemoved(favorite)
        }
    }

    /**
     * Looks up each child view once per inflated row, so binds do no further findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv:TextView = view.findViewById(R.id.collection_name_tv)
        val oneBackgroundIv = view.findViewById<ImageView>(R.id.one_background_iv)
        val twoBackgroundIv = view.findViewById<ImageView>(R.id.two_background_iv)
        val threeBackgroundIv = view.findViewById<ImageView>(R.id.three_background_iv)
        val fourBackgroundIv = view.findViewById<ImageView>(R.id.four_background_iv)

        val settingIv = view.findViewById<ImageView>(R.id.setting_iv)
        val backgroundLayout = view.findViewById<LinearLayout>(R.id.background_layout)
        val emptyIv = view.findViewById<ImageView>(R.id.empty_iv)
    }
}
