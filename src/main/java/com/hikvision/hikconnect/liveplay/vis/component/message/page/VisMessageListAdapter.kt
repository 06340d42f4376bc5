/*
 * Binds a list of MessageItem rows into a RecyclerView, each showing a title, an optional
 * description, a time, an unread mark and a picture fetched through the shared image loader.
 * onCreateViewHolder inflates the row layout, onBindViewHolder fills it from messageList by
 * position, and a row click calls that item's own onClick with the clicked view and the item. The
 * list is held by reference, so callers change messageList and notify the adapter themselves.
 * Placeholder items keep space in the list without showing content.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.util.Utils
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.ImageLoader

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.vis_message_list_item.view.*

import unnamed.R

/**
 * vis消息列表适配器
 */
class VisMessageListAdapter(val messageList: ArrayList<MessageItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val imageLoader by lazy {
        ImageLoader.getInstance()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
        holder as ViewHolder
        val messageItem = messageList[position]
        // Placeholders take 60dp but are fully transparent. Holders are recycled, so both branches
        // set height and alpha explicitly; otherwise a reused row would keep the other kind's size
        // or invisibility.
        if (messageItem.isPlaceholder) {
            holder.itemView.layoutParams.height = Utils.dip2px(holder.itemView.context, 60f)
            holder.itemView.alpha = 0f
            return
        }
        holder.itemView.layoutParams.height = Utils.dip2px(holder.itemView.context, 90f)
        holder.itemView.alpha = 1f
        holder.itemView.message_type.text = messageItem.title
        val highlightedColor = holder.itemView.context.resources.getColor(R.color.c3)
        val normalColor = holder.itemView.context.resources.getColor(R.color.c4)
        holder.itemView.message_type.setTextColor(
            if (messageItem.highlighted) highlightedColor else normalColor
        )
        // A null or empty description collapses the view, so the row does not keep a blank line.
        if (messageItem.description.isNullOrEmpty()) {
            holder.itemView.description.visibility = View.GONE
        } else {
            holder.itemView.description.visibility = View.VISIBLE
            holder.itemView.description.text = messageItem.description
        }
        holder.itemView.message_time.text = messageItem.time
        holder.itemView.message_unread.visibility =
                        if (messageItem.isUnread) View.VISIBLE else View.GONE
        // Alarm messages without a picture show a fixed icon. Cancelling the display task first
        // stops a load started for an earlier item on this recycled view from later overwriting
        // the icon. The spinner is hidden here because no loading callback will run.
        if (messageItem.picUrl.isNullOrEmpty() && messageItem.sourceData is AlarmLogInfoEx) {
            imageLoader.cancelDisplayTask(holder.itemView.message_image)
            holder.itemView.message_image.setImageResource(R.drawable.message_callhelp)
            holder.itemView.message_image_loading.visibility = View.GONE
            return
        }
        // Pictures are cached in memory and on disk, and picNeedDecrypt and picDecryptInfo go to
        // the loader for encrypted pictures. A null or empty URL or a failed load shows the list
        // placeholder, and ImageLoadingCallback updates this holder's spinner.
        imageLoader.displayImage(
            messageItem.picUrl, holder.itemView.message_image,
            DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .needDecrypt(messageItem.picNeedDecrypt)
                .showImageForEmptyUri(R.drawable.vis_message_list_placeholder)
                .showImageOnFail(R.drawable.vis_message_list_placeholder)
                .extraForDownloader(messageItem.picDecryptInfo).build(),
            ImageLoadingCallback(holder)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.vis_message_list_item, parent, false)
        )
    }

    override fun getItemCount() = messageList.size

    /**
     * viewHolder
     */
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {
        init {
            // layoutPosition is read at click time, so the click goes to whichever item the
            // recycled row currently shows.
            containerView.setOnClickListener {
                messageList[layoutPosition].onClick.invoke(
                        it, messageList[layoutPosition]
                )
            }
        }
    }

    /**
     * 消息项
     * [title] 标题
     * [description] 描述
     * [time] 时间
     * [isUnread] 未读
     * [picUrl] 图片url
     * [picNeedDecrypt] 是否需要解密
     * [picDecryptInfo] 解密信息
     * [sourceData] 数据
     * [onClick] 点击事件回调
     */
    class MessageItem(val title: String?, val time: String?, var isUnread: Boolean, val picUrl: String?,
                      val picNeedDecrypt: Boolean, val picDecryptInfo: Any?, val sourceData: Any?,
                      val onClick: (View, MessageItem) -> Unit) {
        /**
         * 非消息项的占位item
         */
        var isPlaceholder = false
        /**
         * 高亮
         */
        var highlighted = false
        /**
         * 描述
         */
        var description: String? = null
        /**
         * message is a read-only alias for sourceData, and isNewMessage reads and writes isUnread
         * through a property delegate, so the two always agree.
         */
        val message get() = sourceData
        var isNewMessage by ::isUnread

        companion object {
        }
    }
}
