package unnamed

import android.view.MotionEvent

/**
 * Sees every touch event of an Ext layout first; [op] runs the layout's own handling, and the result
 * says whether the event was taken.
 */
interface TouchEventInterceptor {
    fun onInterceptTouchEvent(event: MotionEvent, op: () -> Boolean): Boolean = op()
}
