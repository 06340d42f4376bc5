package unnamed

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.page.PlayLayout

/**
 * The layout manager of a PlayLayout: its children are play windows with PlayLayout.LayoutParams,
 * and it tells its listeners of every child it adds.
 */
abstract class PlayLayoutManager : RecyclerView.LayoutManager() {

    protected val childAttachListeners = ArrayList<(View) -> Unit>()

    fun addChildAttachListener(listener: (View) -> Unit) {
        childAttachListeners += listener
    }

    /**
     * The play area, in the coordinates of the PlayLayout's parent; null leaves it to the layout.
     */
    abstract fun actualRect(): Rect?

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        PlayLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
        PlayLayout.LayoutParams(c, attrs)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        PlayLayout.LayoutParams(lp.width, lp.height)

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?) = lp is PlayLayout.LayoutParams
}
