/*
 * Binds one device-channel pair into a channel card holder. It works either as a row manager for
 * the list adapter or directly through bindChannel, called by card managers that host channel
 * slots. bindViewHolder casts the item to DeviceChannelPair and the holder to
 * CardBaseChannelViewHolder2, so it must only receive those types. Each check in bindChannel
 * writes the same views in both branches, so a recycled holder keeps nothing from its previous
 * pair.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseChannelViewHolder2
import com.hikvision.hikconnect.sdk.piccache.HCImageCache

class ChannelCardBinder(val listener: DeviceActionListener,
                        private val context: Context) : BaseViewHolderManager() {
    override fun getLayoutId(): Int = R.layout.card_adapter_base_channel_item2

    override fun createViewHolder(parent: ViewGroup?): BaseViewHolder = CardBaseChannelViewHolder2(inflateItemView(parent))

    override fun bindViewHolder(any: Any?, holder: BaseViewHolder?) {
        val pair = any as DeviceChannelPair
        val viewHolder = holder as CardBaseChannelViewHolder2
        bindChannel(pair, viewHolder)
    }

    fun bindChannel(pair: DeviceChannelPair,
                    viewHolder: CardBaseChannelViewHolder2) {
        // The whole row opens the channel; the lambda captures this pair, so rebinding the holder
        // replaces the target.
        viewHolder.channelItemLayout.setOnClickListener {
            listener.onChannelClick(pair.device, pair.channel)
        }
        //频道状态
        if (pair.device.isOnline()) {
            viewHolder.offlineLayout.visibility = View.GONE
            viewHolder.channelBgIv.visibility = View.VISIBLE
            viewHolder.channelNameTv.setTextColor(context.resources.getColor(R.color.c4))
            viewHolder.channelBgIv.scaleType = ImageView.ScaleType.FIT_XY
            // The snapshot is loaded by using the channel as a CameraImageKey; the default card
            // drawable shows until the cache delivers an image.
            HCImageCache.from(context).load((pair.channel as
            CameraImageKey)).placeholder(R.drawable.home_card_default).into(viewHolder.channelBgIv)
        } else {
            viewHolder.channelBgIv.visibility = View.GONE
            viewHolder.channelNameTv.setTextColor(context.resources.getColor(R.color.c5))
            viewHolder.offlineLayout.visibility = View.VISIBLE
        }
        //分享
        if (pair.device.isShared() && pair.device.isOnline()) {
            viewHolder.shareTv.visibility = View.VISIBLE
        } else {
            viewHolder.shareTv.visibility = View.GONE
        }
        //名字
        viewHolder.channelNameTv.text = pair.channel.getCameraName()

        //没有子频道不显示名称
        if (!pair.device.isChannelNameHideable() || pair.device.getChannelCount() != 1) {
            viewHolder.channelNameTv.visibility = View.VISIBLE
        } else {
            viewHolder.channelNameTv.visibility = View.GONE
        }
    }

}
