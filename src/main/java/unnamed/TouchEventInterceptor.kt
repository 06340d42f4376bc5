package unnamed

import android.view.MotionEvent

/**
 * Sees every touch of a layout before the layout handles it; [op] runs the layout's own handling.
 */
interface TouchEventInterceptor {
    fun onInterceptTouchEvent(event: MotionEvent, op: () -> Boolean): Boolean = op()
}
