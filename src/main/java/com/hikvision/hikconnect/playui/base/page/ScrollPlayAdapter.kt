/*
 * Keeps the adapter's selection on the page currently shown by a ScrollPlayLayout. On attach it
 * registers a page listener; when the page changes and the selection lies outside that page, the
 * selection moves to the page's first non-null source, or to NO_POSITION if there is none. Setting
 * sources with nothing selected selects the first position of the current page.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.hikvision.hikconnect.playui.common.source.PlaySource

abstract class ScrollPlayAdapter(context: Context) : PlayAdapter(context) {

    /**
     * 监听页码变化，选中的播放源不在当前页时，选中当前页的第一个播放源
     */
    private val pageIndexListener = object : ScrollPlayLayout.PageIndexListener {
        override fun onPageChanged(page: Int) {
            // Page p covers positions p*windowCount to (p+1)*windowCount-1; e.g. with 4 windows
            // page 2 covers 8 to 11, so a selection of 9 is kept.
            if (selectedPosition >= page * layout!!.windowCount && selectedPosition < (page + 1) * layout!!.windowCount) {
                return
            }
            // Positions past the end of sources and null sources are skipped.
            for (i in page * layout!!.windowCount..(page + 1) * layout!!.windowCount - 1) {
                (if (i < sources.size) sources[i] else null)?.let {
                    setSelectedPosition(i)
                    return
                }
            }
            setSelectedPosition(RecyclerView.NO_POSITION)
        }

    }

    final override fun setSources(list: List<PlaySource?>?) {
        super.setSources(list)
        if (selectedPosition == RecyclerView.NO_POSITION && sources.isNotEmpty()) {
            // Without a layout position 0 is chosen; otherwise the first slot of the current page,
            // e.g. page 1 with 4 windows gives 4.
            setSelectedPosition(if (layout == null) 0 else (layout as ScrollPlayLayout).pageIndex * layout!!.windowCount)
        }
    }

    /**
     * The layout is tracked only for a ScrollPlayLayout; any other RecyclerView is ignored.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is ScrollPlayLayout) {
            layout = recyclerView
            recyclerView.addPageIndexListener(pageIndexListener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is ScrollPlayLayout) {
            layout = null
            recyclerView.pageIndexListeners.remove(pageIndexListener)
        }
    }

}
