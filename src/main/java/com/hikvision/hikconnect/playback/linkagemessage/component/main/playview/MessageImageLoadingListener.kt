/*
 * Reports how the alarm-picture load is going back to the owning play view: the progress view
 * shows while loading and hides on completion, failure or cancellation. It also keeps the image
 * view's tag flag that the play view checks on tap before opening the decrypt dialog.
 */
package com.hikvision.hikconnect.playback.linkagemessage.component.main.playview

import android.graphics.Bitmap
import android.view.View
import com.ys.universalimageloader.core.assist.FailReason
import com.ys.universalimageloader.core.listener.ImageLoadingListener
import unnamed.R

class MessageImageLoadingListener(private val playView: LinkageMessagePlaybackMainPlayView) :
    ImageLoadingListener {

    override fun onLoadingStarted(imageUri: String?, view: View?) {
        playView.getMessageImageProgress()?.visibility = View.VISIBLE
    }

    override fun onLoadingFailed(
        imageUri: String?,
        view: View,
        failReason: FailReason
    ) {
        // Only a wrong decrypt code sets the flag; a successful load clears it.
        if (failReason.type === FailReason.FailType.DECRYPT_CODE_ERROR) {
            view.setTag(R.id.tag_key_value, true)
        }
        playView.getMessageImageProgress()?.visibility = View.GONE
    }

    override fun onLoadingComplete(
        imageUri: String?,
        view: View,
        bitmap: Bitmap?
    ) {
        view.setTag(R.id.tag_key_value, false)
        playView.getMessageImageProgress()?.visibility = View.GONE
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        playView.getMessageImageProgress()?.visibility = View.GONE
    }
}
