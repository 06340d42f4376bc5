/*
 * Pans and zooms the inner play view of a PlayView in response to touch gestures by changing its
 * translation, pivot and scale. Touches go through a ZoomTouchListener that forwards drags and
 * pinches to the ZoomController. The controller reports back through onMove, onScale and onReset,
 * which keep the translation in bounds and update a scale label. With a FixedController the view's
 * transform is left alone and only the label changes. Play start, resizes, layout size changes and
 * configuration changes each ask the controller to refresh.
 */
package com.hikvision.hikconnect.playui.base.component.zoom.playview

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min
import unnamed.FixedController
import unnamed.Logger
import unnamed.R
import unnamed.ZoomCallback
import unnamed.ZoomController
import unnamed.ZoomTouchListener

/**
 * 支持缩放的PlayView.
 */
open class ZoomPlayView(playView: PlayView) : ComponentPlayView(playView), ZoomCallback {

    /**
     * 当前缩放倍数.
     */
    private var scale = 1.0f

    /**
     * Null when no controller is set, and every use goes through ?., so zoom calls are skipped in
     * that case.
     */
    protected val zoomController: ZoomController?
        get() = getController() as ZoomController?

    init {
        setContentView(R.layout.zoom_play_view)
        addCallback(this)
        setOnTouchListener(object : ZoomTouchListener(context) {
            override fun onDrag(deltaX: Float, deltaY: Float) {
                zoomController?.move(deltaX, deltaY)
            }

            override fun onZoomStart() {
                // Captures the controller's scale when a pinch begins, so the gesture factor in
                // onZoom is relative to where the pinch started.
                scale = zoomController?.scale ?: 1.0f
            }

            override fun onZoom(scale: Float, centerX: Float, centerY: Float) {
                // Example: a scale of 2.0 at pinch start and a gesture factor of 1.5 send 3.0 to
                // the controller.
                val realScale = scale * this@ZoomPlayView.scale
                zoomController?.zoom(realScale, centerX, centerY)
            }

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val controller = zoomController
                // Touches are handled only when the controller supports zoom, has it enabled and
                // has not locked it. Otherwise the listener returns false and leaves the event
                // unconsumed.
                return if (controller != null && controller.isZoomSupported() && controller.isZoomEnabled()
                        && !controller.isZoomLocked()) {
                    // Once zoomed, the parent is asked not to intercept, so drags pan the video
                    // instead of being claimed by the parent.
                    if (controller.scale != 1.0f) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    super.onTouch(v, event)
                } else {
                    false
                }
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a real size change reaches the controller, and the new width and height are set
        // before the refresh that uses them.
        if (changed) {
            zoomController?.setViewSize(right - left, bottom - top)
            zoomController?.refresh()
        }

    }

    final override fun onPlayStarted() {
        zoomController?.refresh()
    }

    final override fun onPlayViewResized() {
        zoomController?.refresh()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        zoomController?.refresh()
    }

    /**
     * A scale of 1 hides the label, and any other scale shows it with an X suffix, such as "2.0X".
     */
    private fun updateScaleText(scale: Float) {
        if (scale == 1.0f) {
            findViewById<TextView>(R.id.scale_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.scale_text).text = "${SCALE_FORMAT.format(scale)}X"
            findViewById<TextView>(R.id.scale_text).visibility = View.VISIBLE
        }
    }

    final override fun onMove(deltaX: Float, deltaY: Float) {
        Logger.log(tag, "move deltaX=$deltaX deltaY=$deltaY")
        // A FixedController never moves the view, so drags end here.
        if (zoomController is FixedController) {
            return
        }

        if (getPlayView().getPlayView() == null) {
            return
        }
        // A missing controller counts as scale 1, which makes both bounds 0 and pins the
        // translation at 0.
        val scale = zoomController?.scale ?: 1.0f
        getPlayView().getPlayView()!!.run {
            // The new translation is clamped to [(pivot - size)(scale - 1), pivot(scale - 1)], the
            // range in which the scaled view still reaches past both edges of its frame. Example:
            // width 100, pivotX 50 and scale 2 give [-50, 50], so translationX 40 plus deltaX 20
            // is held at 50.
            val rangeX = max((pivotX - width) * (scale - 1f),
                    min(translationX + deltaX, pivotX * (scale - 1f)))
            val rangeY = max((pivotY - height) * (scale - 1f),
                    min(translationY + deltaY, pivotY * (scale - 1f)))
            translationX = rangeX
            translationY = rangeY
        }
    }

    final override fun onScale(scale: Float, centerX: Float, centerY: Float) {
        Logger.log(tag, "scale scale=$scale centerX=$centerX centerY=$centerY")
        if (zoomController is FixedController) {
            // For a FixedController only the label follows the scale, and the view keeps its
            // transform.
            updateScaleText(scale)
            return
        }
        if (getPlayView().getPlayView() == null) {
            return
        }
        val currentScale = zoomController?.scale ?: 1.0f
        getPlayView().getPlayView()!!.run {
            // The transform is applied only when the new scale differs from the one the controller
            // reports.
            if (currentScale != scale) {
                // The pinch centre becomes the pivot, so the zoom stays anchored under the
                // fingers.
                pivotX = centerX
                pivotY = centerY
                setScaleX(scale)
                setScaleY(scale)
                updateScaleText(scale)
                Logger.log(tag, "judge")
                if (getPlayView().getPlayView() != null) {
                    getPlayView().getPlayView()!!.run {
                        // Translation is re-clamped to the same bounds as onMove, because a
                        // smaller scale or a new pivot moves the allowed range. Example: width 100
                        // and pivotX 50, going from scale 2 to 1.5, narrow [-50, 50] to [-25, 25],
                        // so translationX 50 becomes 25.
                        if (translationX < (pivotX - width) * (scale - 1f)) {
                            translationX = (pivotX - width) * (scale - 1f)
                        } else if (translationX > pivotX * (scale - 1f)) {
                            translationX = pivotX * (scale - 1f)
                        }
                        if (translationY < (pivotY - height) * (scale - 1f)) {
                            translationY = (pivotY - height) * (scale - 1f)
                        } else if (translationY > pivotY * (scale - 1f)) {
                            translationY = pivotY * (scale - 1f)
                        }
                    }
                }
            }
        }
    }

    final override fun onReset() {
        Logger.log(tag, "reset")
        // A FixedController resets only the label.
        if (zoomController is FixedController) {
            updateScaleText(1f)
            return
        }

        if (getPlayView().getPlayView() == null) {
            return
        }
        getPlayView().getPlayView()!!.run {
            translationX = 0f
            translationY = 0f
            // A centred pivot and scale 1 restore the untransformed view, and at scale 1 the
            // onMove bounds collapse to 0.
            pivotX = width / 2f
            pivotY = height / 2f
            scaleX = 1f
            scaleY = 1f
            updateScaleText(1f)
        }
    }


    /**
     * This and the callbacks below are final with empty bodies, so subclasses cannot react to
     * these events through this class.
     */
    final override fun onSelectedChanged(selected: Boolean) {

    }

    final override fun onPlayStopped() {

    }

    final override fun onPlayPaused() {

    }

    final override fun onPlayReleased() {

    }

    final override fun onPageSelected(position: Int) {

    }

    final override fun onStatusChanged(status: Int) {

    }

    final override fun onPositionChanged(position: Int) {

    }

    companion object {

        private val tag = ZoomPlayView::class.java.simpleName

        /**
         * 缩放数值格式转换.
         */
        val SCALE_FORMAT: DecimalFormat by lazy {
            // Formats with at least one and at most two decimals: 2 gives "2.0", 1.25 gives "1.25"
            // and 1.256 gives "1.26".
            DecimalFormat("0.0#")
        }
    }
}
