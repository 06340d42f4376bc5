/*
 * Adds a top gap of 10 dp above the item at layout position 0 only, so the list starts slightly
 * below its top edge while every other item sits flush.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.mcu.iVMS.ui.control.util.Utils

class MessageItemDecoration(private val recyclerView: RecyclerView): RecyclerView.ItemDecoration() {
    /**
     * Converted from dp to pixels on first use through the list's context, then reused for each
     * later layout pass.
     */
    private val padding by lazy {
        Utils.dip2px(recyclerView.context, 10f)
    }
    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, if (parent.getChildLayoutPosition(view) == 0) padding else 0, 0, 0)
    }
}
