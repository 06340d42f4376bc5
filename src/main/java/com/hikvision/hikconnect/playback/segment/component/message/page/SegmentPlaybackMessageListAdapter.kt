/*
 * Renders alarm messages as a list of rows, each showing the alarm type, an unread dot, the time,
 * a playing indicator and a thumbnail loaded through the shared ImageLoader. Which row counts as
 * selected comes from the owning fragment's playbackSelection. Whether the indicator animates
 * comes from the controller of its parent portrait fragment. Taps travel from each ViewHolder to
 * the onItemClick callback. The adapter reads the list it was given directly, so edits to that
 * list appear only after the adapter is notified.
 */
package com.hikvision.hikconnect.playback.segment.component.message.page

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.alarm.AlarmType
import com.hikvision.hikconnect.sdk.widget.ExImageView
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.ImageLoader
import com.ys.universalimageloader.core.download.DecryptFileInfo
import com.ys.universalimageloader.core.assist.FailReason
import com.ys.universalimageloader.core.listener.ImageLoadingListener

import kotlinx.android.extensions.LayoutContainer

import unnamed.DeviceInfoManager
import unnamed.R

/**
 * The messages list is held by reference and indexed by adapter position, so its order is the row
 * order.
 */
class SegmentPlaybackMessageListAdapter(
        private val fragment: SegmentPlaybackMessageListFragment,
        private val messages: ArrayList<AlarmLogInfoEx>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fetched on first use, which is the first row that binds an image.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    /**
     * Built at construction from the fragment's context, so the adapter has to be created while
     * the fragment has one.
     */
    private val layoutInflater = LayoutInflater.from(fragment.context)

    /**
     * When left null, taps on rows do nothing.
     */
    var onItemClick: ((message: AlarmLogInfoEx, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = layoutInflater.inflate(R.layout.segment_playback_message_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        holder as ViewHolder
        val item = messages[position]
        // A row is selected when its alarmId equals the id of the current playback selection. With
        // no selection the left side is null, so no row with a non-null id matches.
        val isSelected = fragment.playbackSelection?.alarmLogInfo?.alarmId == item.alarmId

        val type = item.enumAlarmType
        // Doorbell alarms show the message's own title, and every other type shows its string
        // resource. Any exception while reading the type or its text falls back to the
        // unknown-type label.
        try {
            holder.containerView.findViewById<TextView>(R.id.message_type).text = if (type === AlarmType.DOORBELL_ALARM) {
                item.title
            } else {
                fragment.getString(type.textResId)
            }
        } catch (e: Exception) {
            holder.containerView.findViewById<TextView>(R.id.message_type).text =
                    fragment.getString(R.string.alarm_type_unknown)
        }
        // A status of 0 marks the message as unread, which is the same test markRead uses.
        holder.containerView.findViewById<View>(R.id.message_unread).visibility =
                if (item.status == 0) View.VISIBLE else View.GONE
        // Keeps the last 8 characters, so a value ending in "12:34:56" shows "12:34:56". Values of
        // 8 characters or fewer are shown whole.
        if (item.alarmStartTime.length > 8) {
            holder.containerView.findViewById<TextView>(R.id.message_time).text =
                    item.alarmStartTime.substring(item.alarmStartTime.length - 8)
        } else {
            holder.containerView.findViewById<TextView>(R.id.message_time).text = item.alarmStartTime
        }

        // 播放按钮
        if (isSelected) {
            holder.containerView.findViewById<ImageView>(R.id.message_image_playing).visibility = View.VISIBLE
            val portraitFragment = fragment.parentFragment as SegmentPlaybackMessagePortraitFragment?
            val controller = portraitFragment?.controller
            if (controller != null && controller.isPlaying()) {
                val animationDrawable = holder.containerView.findViewById<ImageView>(R.id.message_image_playing)
                        .drawable as AnimationDrawable?
                animationDrawable?.start()
            } else {
                val animationDrawable = holder.containerView.findViewById<ImageView>(R.id.message_image_playing)
                        .drawable as AnimationDrawable?
                animationDrawable?.stop()
            }
        } else {
            holder.containerView.findViewById<ImageView>(R.id.message_image_playing).visibility = View.GONE
            val animationDrawable = holder.containerView.findViewById<ImageView>(R.id.message_image_playing)
                    .drawable as AnimationDrawable?
            animationDrawable?.stop()
        }

        // load picture
        val relationAlarms = item.eventList
        // The extension type is read from the "type" key of extTypeallmap and may be null.
        var extType: String? = item.extTypeallmap["type"] as String?
        if (relationAlarms != null
                && relationAlarms.size > 0
                && "1008" != extType
                && "10" != extType
                && TextUtils.isEmpty(DeviceInfoManager.getDeviceInfo(item.deviceSerial).local())) {
            val relationAlarm = relationAlarms[0]
            bindImage(
                    holder,
                    relationAlarm.crypt,
                    relationAlarm.deviceSerial,
                    relationAlarm.checkSum,
                    relationAlarm.alarmPicUrl,
                    isSelected
            )
        } else {
            bindImage(
                    holder,
                    item.crypt,
                    item.deviceSerial,
                    item.checkSum,
                    item.alarmPicUrl,
                    isSelected
            )
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Images are cached in memory and on disk. needDecrypt and DecryptFileInfo, which carries the
     * serial and key, go to the downloader so that encrypted pictures can be decrypted. A null or
     * empty URL, and any failed load, show the placeholder.
     */
    private fun bindImage(
            holder: ViewHolder, needDecrypt: Boolean, deviceSerial: String,
            encryptKey: String?, picUrl: String?, isSelected: Boolean
    ) {
        val displayImageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .needDecrypt(needDecrypt)
                .showImageForEmptyUri(R.drawable.playback_message_list_placeholder)
                .showImageOnFail(R.drawable.playback_message_list_placeholder)
                .extraForDownloader(
                        DecryptFileInfo(deviceSerial, encryptKey)
                ).build()
        imageLoader.displayImage(
                picUrl,
                holder.containerView.findViewById<ExImageView>(R.id.message_image),
                displayImageOptions,
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                        holder.containerView.findViewById<FrameLayout>(R.id.message_image_loading)
                                .visibility = View.VISIBLE
                    }

                    // Decryption failures replace the placeholder with the lock image, or with the
                    // plain background on the selected row. Other failures keep the placeholder
                    // set by showImageOnFail.
                    override fun onLoadingFailed(
                            imageUri: String?, view: View?,
                            failReason: FailReason
                    ) {
                        holder.containerView.findViewById<FrameLayout>(R.id.message_image_loading)
                                .visibility = View.GONE
                        // 解密失败
                        if (failReason.type === FailReason.FailType.DECRYPT_CODE_ERROR
                                || failReason.type === FailReason.FailType.DECRYPT_ERROR
                        ) {
                            holder.containerView.findViewById<ExImageView>(R.id.message_image)
                                    .setImageResource(
                                            if (isSelected)
                                                R.drawable.playback_message_list_image_bg
                                            else
                                                R.drawable.playback_message_list_lock_image
                                    )
                        }
                    }

                    override fun onLoadingComplete(
                            imageUri: String?,
                            view: View?, loadedImage: Bitmap?
                    ) {
                        // The loading overlay appears in onLoadingStarted and is hidden on
                        // completion, failure or cancellation, so it never stays up after a load
                        // ends.
                        holder.containerView.findViewById<FrameLayout>(R.id.message_image_loading)
                                .visibility = View.GONE
                    }

                    override fun onLoadingCancelled(imageUri: String?, view: View?) {
                        holder.containerView.findViewById<FrameLayout>(R.id.message_image_loading)
                                .visibility = View.GONE
                    }
                })
    }

    /**
     * Declared inner so that clicks can read the adapter's messages and onItemClick.
     */
    inner class ViewHolder(
            override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {
        init {
            containerView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Clicks are ignored when the layout position no longer falls inside the list.
            if (layoutPosition >= messages.size) {
                return
            }
            val item = messages[layoutPosition]
            onItemClick?.invoke(item, layoutPosition)
        }
    }

}
