/*
 * Turns touches into zoom callbacks for a subclass. Every event goes first to a
 * ScaleGestureDetector, and then the listener handles it by its action. The gesture flag is
 * cleared on each ACTION_DOWN and set by a second finger or by a drag. That flag decides whether
 * ACTION_UP counts as a tap, which goes to the parent view as a click.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Turns touches into zoom gestures: a pinch gives the scale relative to its start, one finger gives
 * drags, and a tap goes on to the view's parent (the play window) as a click.
 */
abstract class ZoomTouchListener(context: Context) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var pinchScale = 1f
    private var lastX = 0f
    private var lastY = 0f
    private var gesture = false

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            pinchScale = 1f
            onZoomStart()
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // This is a running product, so the scale is measured from the start of the pinch:
            // factors 1.1 and then 1.2 give 1.32.
            pinchScale *= detector.scaleFactor
            onZoom(pinchScale, detector.focusX, detector.focusY)
            return true
        }
    })

    abstract fun onDrag(deltaX: Float, deltaY: Float)

    abstract fun onZoomStart()

    abstract fun onZoom(scale: Float, centerX: Float, centerY: Float)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                gesture = false
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> gesture = true
            // Moves made during a pinch, or with several fingers down, are left to the detector.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !detector.isInProgress) {
                // Once a drag has begun, every move is passed on, even one smaller than the touch
                // slop.
                if (gesture || abs(event.x - lastX) > touchSlop || abs(event.y - lastY) > touchSlop) {
                    gesture = true
                    onDrag(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> if (!gesture) {
                (v.parent as? View)?.performClick()
            }
        }
        // Every event is consumed, so the detector and this listener receive the whole sequence
        // that follows ACTION_DOWN.
        return true
    }
}
