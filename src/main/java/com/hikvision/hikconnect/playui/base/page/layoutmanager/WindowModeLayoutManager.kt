package com.hikvision.hikconnect.playui.base.page.layoutmanager

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.playui.base.page.PlayAdapter
import unnamed.PlayLayoutManager

/**
 * Lays the play windows out one a page, pages side by side: each window as wide as the layout and
 * getAspectRatio() times that high (at most the layout's height). Scrolls horizontally between pages.
 */
abstract class WindowModeLayoutManager(context: Context) : PlayLayoutManager() {

    /** Horizontal offset in px: the page index times the page width while a page is settled. */
    var scrollX = 0
        private set

    /** The page width of the last layout. */
    private var laidOutPageWidth = 0

    private var recyclerView: RecyclerView? = null

    /** A window's height over its width. */
    abstract fun getAspectRatio(): Float

    abstract fun setAspectRatio(aspectRatio: Float)

    private val pageWidth get() = width - paddingLeft - paddingRight

    private val windowHeight get() = Math.min((pageWidth * getAspectRatio()).toInt(), height - paddingTop - paddingBottom)

    private val maxScrollX get() = Math.max(0, (itemCount + WINDOWS_PER_PAGE - 1) / WINDOWS_PER_PAGE - 1) * pageWidth

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        (newAdapter as? PlayAdapter)?.setSpanCount(WINDOWS_PER_PAGE)
    }

    override fun canScrollHorizontally() = itemCount > WINDOWS_PER_PAGE

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // A new page width (a rotation) keeps the page the offset showed, not its pixels.
        if (laidOutPageWidth > 0) {
            scrollX = scrollX * pageWidth / laidOutPageWidth
        }
        laidOutPageWidth = pageWidth
        scrollX = Math.min(scrollX, maxScrollX)
        fill(recycler)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = Math.max(-scrollX, Math.min(dx, maxScrollX - scrollX))
        scrollX += consumed
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        scrollX = position / WINDOWS_PER_PAGE * pageWidth
        requestLayout()
    }

    override fun actualRect(): Rect? {
        val view = recyclerView ?: return null
        val left = view.left + paddingLeft
        val top = view.top + paddingTop
        return Rect(left, top, left + pageWidth, top + windowHeight)
    }

    /** Lays out the windows that the scroll offset shows and recycles the others. */
    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val w = pageWidth
        if (w > 0 && itemCount > 0) {
            val h = windowHeight
            for (i in scrollX / w..Math.min(itemCount - 1, (scrollX + w - 1) / w)) {
                val child = recycler.getViewForPosition(i)
                addView(child)
                child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
                val left = paddingLeft + i * w - scrollX
                layoutDecorated(child, left, paddingTop, left + w, paddingTop + h)
                childAttachListeners.forEach { it(child) }
            }
        }
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    companion object {
        private const val WINDOWS_PER_PAGE = 1
    }
}
