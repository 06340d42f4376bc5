/*
 * A RecyclerView of play windows that lets the user long-press a child to drag it, and tap or
 * double-tap inside the play area, reporting each of these to registered listeners. Every touch
 * passes through dispatchTouchEvent into a GestureDetectorCompat; a long press hands the down
 * event to a ViewDragHelper, and once that helper is dragging it receives all further events in
 * place of normal RecyclerView handling. During a drag a placeholder is drawn where the child
 * started, and on release a nearby child is chosen as the drop target. The layout manager must be
 * a PlayLayoutManager, and on each child attach the view's selected state is synced and it may
 * take a cached PlayController.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.widget.ViewDragHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

import com.hikvision.hikconnect.playui.base.playview.PlayView

import unnamed.LogUtil
import unnamed.PlayLayoutManager
import unnamed.R

/**
 * 支持拖拽、点击、双击等操作
 */
open class PlayLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Created on first use, which is the first draw that has a placeholder to fill.
     */
    private val placeHolderPaint by lazy {
        Paint().apply { color = context.resources.getColor(R.color.c11) }
    }

    /**
     * Non-null only from capture to release of a drag; holds the child's bounds at capture so draw
     * can fill the slot it left.
     */
    private var placeHolderRect: Rect? = null

    /**
     * Makes layoutCallbacks run on the first layout pass only.
     */
    private var hasLaidOut = false

    /**
     * 能否拖拽子view
     */
    var canDragChild = true

    /**
     * Throws ClassCastException if an adapter of another type was set.
     */
    override fun getAdapter(): PlayAdapter? {
        return super.getAdapter() as PlayAdapter?
    }

    fun setAdapter(adapter: PlayAdapter) {
        super.setAdapter(adapter)
    }

    /**
     * 子view attach时同步选中状态，并接管上一个adapter的PlayController
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        // Null is allowed; any other type throws, so the casts to PlayLayoutManager in actualRect
        // can rely on it.
        if (layout != null && layout !is PlayLayoutManager) {
            throw IllegalArgumentException()
        }
        super.setLayoutManager(layout)
        (layout as? PlayLayoutManager)?.addChildAttachListener { newChild: View ->
            adapter?.let { adp ->
                val holder = newChild.holderOf()
                LogUtil.log(TAG, "child attached $holder")
                (holder.playView as? PlayView)?.let { pv ->
                    pv.selectedState.value = pv.playSource == adp.selectedSource
                    // pv没有PlayController且adapter的hashcode变了，
                    // 说明pv应该绑定上一个adapter的PlayController
                    if (pv.playController == null && adp.hashCode() != PlayAdapter.lastAdapterHash) {
                        // Removing the controller from the shared cache, keyed by play source,
                        // keeps it from being handed to a second view; with nothing cached the
                        // controller stays null.
                        pv.playController = PlayAdapter.playControllerCache.remove(pv.playSource)
                    }
                }
            }
        }
    }

    private val viewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // With no adapter, or when canDragChild is false, nothing can be captured.
            return canDragChild && adapter?.isHolderReusable(child.holderOf()) == true
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // Detaching and reattaching puts the child at the end of the child list, so it is
            // drawn above the others while dragged.
            layoutManager?.run {
                detachView(capturedChild)
                attachView(capturedChild)
            }
            placeHolderRect = Rect(
                    capturedChild.left,
                    capturedChild.top,
                    capturedChild.right,
                    capturedChild.bottom
            )
            (capturedChild.layoutParams as? LayoutParams)?.isDragging = true
            dragListeners.forEach {
                capturedChild.holderOf()
                it.onDragCaptured()
            }
        }

        // Non-zero ranges let the helper start a drag along either axis.
        override fun getViewHorizontalDragRange(child: View) = Int.MAX_VALUE

        override fun getViewVerticalDragRange(child: View) = Int.MAX_VALUE

        // The proposed position is returned unchanged, so the child follows the finger with no
        // bounds, even outside this layout.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dragListeners.forEach {
                changedView.holderOf()
                // Only the new top is reported to listeners.
                it.onDragMoved(top)
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val fromHolder = releasedChild.holderOf()
            var toHolder: PlayAdapter.ViewHolder? = null
            // A child is a drop target when both its left and its top are within a third of the
            // released child's size; e.g. a 300x200 child gives spans 100 and 66, so a child 80 px
            // across and 50 px down qualifies.
            val spanX = releasedChild.width / 3
            val spanY = releasedChild.height / 3

            // If several children qualify, the last one in child order wins; if none do, toHolder
            // stays null.
            for (i in 0..childCount - 1) {
                val child = getChildAt(i)
                if (child != releasedChild &&
                        Math.abs(child.left - releasedChild.left) < spanX &&
                        Math.abs(child.top - releasedChild.top) < spanY) {
                    toHolder = child.holderOf()
                }
            }
            placeHolderRect = null
            (releasedChild.layoutParams as LayoutParams).isDragging = false
            // Triggers a new layout pass now that the child is no longer marked as dragging.
            requestLayout()
            dragListeners.forEach {
                it.onDragReleased(fromHolder, toHolder)
            }
        }
    })

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            // The event given here is the down that started the press, so the helper tries to
            // capture the child under it; the state becomes dragging only if tryCaptureView
            // accepts.
            viewDragHelper.processTouchEvent(event)
            if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                // 进入拖拽状态才震动
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // Taps outside actualRect notify no one and return false.
            if (actualRect.contains(event.x.toInt(), event.y.toInt())) {
                tapListeners.forEach { it.onClick(this@PlayLayout) }
                return true
            }
            return false
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            if (actualRect.contains(event.x.toInt(), event.y.toInt())) {
                doubleTapListeners.forEach { it() }
                return true
            }
            return false
        }
    })

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When not focusable in touch mode, gestures and dragging are skipped, and the touch
        // methods below return false, but children still receive events through super.
        if (isFocusableInTouchMode) {
            gestureDetector.onTouchEvent(ev)
            // While dragging, every event, including the final up, goes only to the helper, so
            // neither children nor RecyclerView scrolling see it.
            if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                // 拖拽过程中必须拦截自己处理
                viewDragHelper.processTouchEvent(ev)
                return true
            }
            // 点击了page外面区域的Down事件不处理
            if (actualRect.contains(ev.x.toInt(), ev.y.toInt()) || ev.actionMasked != MotionEvent.ACTION_DOWN) {
                return super.dispatchTouchEvent(ev)
            }
            return false
        }
        if (actualRect.contains(ev.x.toInt(), ev.y.toInt()) || ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(ev)
        }
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (isFocusableInTouchMode) {
            return super.onInterceptTouchEvent(event)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isFocusableInTouchMode) {
            return super.onTouchEvent(event)
        }
        return false
    }

    /**
     * Any holder that is not a PlayAdapter.ViewHolder throws ClassCastException here.
     */
    override fun getChildViewHolder(view: View): ViewHolder = view.holderOf()

    /**
     * Calls the superclass lookup directly so it does not recurse into the override above.
     */
    fun View.holderOf(): PlayAdapter.ViewHolder = super.getChildViewHolder(this) as PlayAdapter.ViewHolder

    /**
     * PlayWindow区域的大小，优先取layoutManager计算的区域
     */
    open val actualRect: Rect
        get() = (layoutManager as PlayLayoutManager?)?.actualRect() ?: Rect(
                left + paddingLeft,
                top + paddingTop,
                right - paddingRight,
                bottom - paddingBottom
        )

    // region 供外界监听的事件

    /**
     * 一次性触发的布局完成回调
     */
    internal val layoutCallbacks = ArrayList<() -> Unit>()

    /**
     * Callbacks added after the first layout never run, and the list is not cleared after running.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!hasLaidOut) {
            hasLaidOut = true
            layoutCallbacks.forEach { it() }
        }
    }

    internal val tapListeners = ArrayList<OnClickListener>()

    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks are delivered through the tap listeners driven by the gesture detector; any call
        // here throws.
        throw IllegalAccessException("please use addOnClickListener")
    }

    /**
     * 用于视频播放区域的点击
     */
    fun addOnClickListener(listener: OnClickListener) {
        tapListeners += listener
    }

    /**
     * 用于视频播放区域的双击
     */
    val doubleTapListeners = ArrayList<() -> Unit>()

    /**
     * 拖动监听
     */
    interface DragListener {
        fun onDragCaptured()
        fun onDragMoved(offsetY: Int)
        // toHolder is null when no child lay near the release point.
        fun onDragReleased(fromHolder: PlayAdapter.ViewHolder, toHolder: PlayAdapter.ViewHolder?)
    }

    var dragListeners = arrayListOf<DragListener>()
    // endregion

    val windowCount
        get() = if (adapter?.spanCount ?: 0 > 0) adapter!!.spanCount else childCount

    /**
     * Counts only direct children that are themselves PlayView and whose controller reports
     * playing; a view with no controller counts as not playing.
     */
    fun getPlayWindowCount(): Int {
        var count = 0
        for (i in 0..childCount - 1) {
            val playView = getChildAt(i)
            if (playView is PlayView && playView.playController?.isPlaying == true) {
                count++
            }
        }
        return count
    }

    override fun draw(canvas: Canvas) {
        // Drawn before super.draw, so the placeholder lies beneath all children, including the
        // dragged one.
        placeHolderRect?.let { canvas.drawRect(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), placeHolderPaint) }
        super.draw(canvas)
    }

    class LayoutParams : RecyclerView.LayoutParams {
        /**
         * Set when a child is captured and cleared on release.
         */
        var isDragging = false

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
    }

    companion object {
        private val TAG = PlayLayout::class.java.simpleName
    }
}
