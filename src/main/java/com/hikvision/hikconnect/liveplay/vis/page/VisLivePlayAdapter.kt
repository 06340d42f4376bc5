/*
 * Gives the scroll play adapter play views that show the play icon only when the stream is
 * encrypted or has failed.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.page.ScrollPlayAdapter
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus

class VisLivePlayAdapter(context: Context) : ScrollPlayAdapter(context) {

    class VisPlayView constructor(context: Context) : PlayView(context) {
        /**
         * The base class sets the icon first. This then hides it for every status except ENCRYPT
         * and FAILURE. A null controller gives a null status, so the icon is hidden then as well.
         */
        override fun updatePlayIcon() {
            super.updatePlayIcon()
            if (playController?.playStatus != PlayStatus.ENCRYPT && playController?.playStatus != PlayStatus.FAILURE) {
                playIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * Every view type gets the same VisPlayView, wrapped in the base ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(VisPlayView(context))
    }
}
