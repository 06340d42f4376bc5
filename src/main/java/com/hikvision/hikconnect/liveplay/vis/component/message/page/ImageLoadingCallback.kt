/*
 * Drives the loading spinner and lock image of one message row while the image loader fetches its
 * picture. The adapter creates one for each displayImage call and hands it that row's holder, so
 * every callback writes only to that holder's message_image_loading and message_image views. Start
 * shows the spinner, and completion, failure or cancellation hides it.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.graphics.Bitmap
import android.view.View

import com.ys.universalimageloader.core.assist.FailReason
import com.ys.universalimageloader.core.listener.ImageLoadingListener

import kotlinx.android.synthetic.main.vis_message_list_item.view.*

import unnamed.R

/**
 * 图片加载回调
 */
class ImageLoadingCallback(private val viewHolder: VisMessageListAdapter.ViewHolder) : ImageLoadingListener {

    override fun onLoadingStarted(imageUri: String?, view: View?) {
        viewHolder.itemView.message_image_loading.visibility = View.VISIBLE
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason) {
        viewHolder.itemView.message_image_loading.visibility = View.GONE
        // A decryption failure replaces the picture with a lock icon; any other failure keeps the
        // fail image set by the adapter's display options.
        if (failReason.type == FailReason.FailType.DECRYPT_CODE_ERROR || failReason.type == FailReason.FailType.DECRYPT_ERROR) {
            viewHolder.itemView.message_image.setImageResource(R.drawable.vis_message_list_item_pic_lock)
        }
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        viewHolder.itemView.message_image_loading.visibility = View.GONE
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        viewHolder.itemView.message_image_loading.visibility = View.GONE
    }
}
