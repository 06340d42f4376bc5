/*
 * Adds horizontal paging to PlayLayout, one page per view width. pageIndex follows the layout
 * manager's scrollX as scrolling crosses page boundaries, and each assignment notifies the
 * PageIndexListeners. Flings, and scrolls that stop partway through a page, are finished with
 * smoothScrollBy to a page edge. The layout manager must be a WindowModeLayoutManager.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import com.hikvision.hikconnect.playui.base.page.layoutmanager.WindowModeLayoutManager
import com.ys.yslog.YsLog

import unnamed.AnalyticsEvent
import unnamed.LogUtil

/**
 * 支持滑动翻页
 */
class ScrollPlayLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PlayLayout(context, attrs, defStyle) {

    /**
     * 当前页码
     */
    var pageIndex = 0
        /**
         * Listeners are notified on every assignment, even an unchanged value.
         */
        private set(value) {
            field = value
            pageIndexListeners.forEach { it.onPageChanged(value) }
        }

    private var isFlingScrolling = false

    internal val pageIndexListeners = ArrayList<PageIndexListener>()

    interface PageIndexListener {
        fun onPageChanged(page: Int)
    }

    fun addPageIndexListener(listener: PageIndexListener) {
        pageIndexListeners += listener
    }

    override fun getLayoutManager(): WindowModeLayoutManager {
        // Throws ClassCastException if another kind of layout manager is set.
        return super.getLayoutManager() as WindowModeLayoutManager
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        LogUtil.log(TAG, "onScrolled layoutManager.scrollX=" + layoutManager.scrollX)
        // 每翻一页，页码增减
        val offsetX = layoutManager.scrollX - pageIndex * width
        if (Math.abs(offsetX) >= width) {
            if (offsetX >= 0) {
                YsLog.log(AnalyticsEvent(110035))
                pageIndex++
            } else {
                YsLog.log(AnalyticsEvent(110036))
                pageIndex--
            }
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val canScroll = layoutManager.canScrollHorizontally()
        // The fling is consumed even when no page scroll starts, so RecyclerView never runs its
        // own fling here.
        if (canScroll && Math.abs(velocityX) >= minFlingVelocity) {
            LogUtil.log(TAG, "fling velocityX=$velocityX")
            isFlingScrolling = if (velocityX > 0) scrollToNextPage() else scrollToPreviousPage()
            return true
        } else {
            return false
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        if (layoutManager.canScrollHorizontally()) {
            pageIndex = position / windowCount
        }
    }

    override fun onScrollStateChanged(state: Int) {
        LogUtil.log(TAG, "onScrollStateChanged state=$state")
        when (state) {
        // 停止滑动时，根据剩余width自动翻完整页
            RecyclerView.SCROLL_STATE_IDLE -> {
                LogUtil.log(TAG, "onScrollStateChanged layoutManager.scrollX=${layoutManager.scrollX}")
                // e.g. width 1080 and scrollX 1500 leave 420, under half a width, so the view goes
                // back to 1080; a remainder of 540 or more goes forward instead.
                val remain = layoutManager.scrollX % width
                if (remain > 0) {
                    if (remain < width / 2) {
                        scrollToPreviousPage()
                    } else {
                        scrollToNextPage()
                    }
                } else {
                    // The self-assignment re-notifies listeners once the scroll has settled on a
                    // page edge.
                    pageIndex = pageIndex
                }
            }
        }
    }

    private fun scrollToPreviousPage(): Boolean {
        if (layoutManager.canScrollHorizontally()) {
            // e.g. scrollX 1500 and width 1080 give -420; when already on a page edge this is 0,
            // nothing scrolls and false is returned.
            var x = (-layoutManager.scrollX % width)
            if (x != 0) {
                smoothScrollBy(x, 0)
                return true
            }
        }
        return false
    }

    private fun scrollToNextPage(): Boolean {
        if (layoutManager.canScrollHorizontally()) {
            // e.g. scrollX 1500 and width 1080 give 660, reaching 2160; on a page edge this equals
            // the width and nothing scrolls.
            val x = (width - layoutManager.scrollX % width)
            if (x != width) {
                smoothScrollBy(x, 0)
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "ScrollPlayLayout"
    }
}
