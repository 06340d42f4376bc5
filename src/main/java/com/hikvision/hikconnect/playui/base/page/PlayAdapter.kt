/*
 * Keeps the list of play sources shown in a grid of play views and tracks one selected position.
 * The list is padded with null placeholders to whole rows of spanCount. setSources, insertSources
 * and removeSource edit the list, move the selection and then ask the attached PlayLayout to lay
 * out again. Each selection change reaches the select listeners with the old and new source.
 * Binding gives each PlayView its source and, if it has none, a controller taken from the shared
 * playControllerCache or made for the source's type. Attach and detach of views go to the PlayView
 * first and then to each holderCallbacks entry.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.util.CollectionUtil
import kotlinx.android.extensions.LayoutContainer
import unnamed.DefaultPlayController
import unnamed.LivePlayController
import unnamed.PlaybackPlayController
import unnamed.LogUtil
import unnamed.PlayController

abstract class PlayAdapter(protected val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by all adapters: onBindViewHolder takes controllers out of playControllerCache by
     * source, but only when this adapter's hashCode differs from lastAdapterHash;
     * PlayFragment.onPause fills both.
     */
    companion object {
        var playControllerCache: MutableMap<PlaySource, PlayController> = HashMap()
        var lastAdapterHash = 0
        private val TAG = PlayAdapter::class.simpleName
    }

    /**
     * Items per row; zero or less turns off placeholder padding in fillPlaceholders.
     */
    @JvmField
    var spanCount = 0
    /**
     * Null entries are empty grid cells; non-null entries are matched by equals when looking up,
     * inserting or removing.
     */
    @JvmField
    var sources = arrayListOf<PlaySource?>()
    /**
     * -1 means nothing is selected; otherwise an index into sources, which may point at a null
     * placeholder.
     */
    @JvmField
    var selectedPosition = -1
    private val selectListeners = arrayListOf<(PlaySource?, PlaySource?) -> Unit>()
    private val clickListeners = arrayListOf<(PlaySource?, Int) -> Unit>()
    var layout: PlayLayout? = null
    init {
        // Ids come from getItemId, so every null placeholder shares the id 0.
        setHasStableIds(true)
    }

    /**
     * Lets other code follow views entering and leaving the window; called from attachHolder and
     * detachHolder after the PlayView itself is handled.
     */
    interface ViewHolderCallback {
        fun onItemAttached(holder: RecyclerView.ViewHolder)
        fun onItemDetached(holder: RecyclerView.ViewHolder)
    }

    val holderCallbacks = arrayListOf<ViewHolderCallback>()

    open inner class ViewHolder(val playView: View) : ExViewHolder(playView),
        View.OnClickListener, LayoutContainer {

        final override val containerView: View
            get() = playView

        // Passes the source at this holder's layout position (null for a placeholder) and that
        // position to every click listener; the size check ignores positions past the current
        // list.
        override fun onClick(v: View) {
            if (layoutPosition >= sources.size) return
            val source = sources[layoutPosition]
            clickListeners.forEach { it(source, layoutPosition) }
        }
    }

    /**
     * A changed count rebuilds the padding from scratch: going from 4 to 3 with 6 sources drops
     * the 2 nulls and leaves 6 items, already two full rows.
     */
    fun setSpanCount(count: Int) {
        if (spanCount != count) {
            spanCount = count
            fillPlaceholders(true)
        }
    }

    /**
     * Listeners get the old and new source, null for -1 or a placeholder cell. The position is not
     * range-checked, so it must be -1 or a valid index.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            selectListeners.forEach {
                it(if (oldPosition == -1) null else sources[oldPosition],
                    if (position != -1) sources[position] else null)
            }
            layout?.requestLayout()
        }
    }

    val selectedSource: PlaySource?
        get() = if (selectedPosition != -1) sources[selectedPosition] else null

    /**
     * A source not in the list gives indexOf -1, which clears the selection.
     */
    fun setSelectedSource(source: PlaySource?) {
        setSelectedPosition(if (source == null) -1 else sources.indexOf(source))
    }

    fun addSelectListener(listener: (PlaySource?, PlaySource?) -> Unit) {
        selectListeners.add(listener)
    }

    fun addClickListener(listener: (PlaySource?, Int) -> Unit) {
        clickListeners.add(listener)
    }

    fun setSingleSource(source: PlaySource?) {
        setSources(arrayListOf(source))
    }

    /**
     * Compares the new list with the current non-null entries, so sending the same sources again,
     * without padding, does nothing. Otherwise the view scrolls to the top, the list is replaced
     * and padded, and the selection follows its source if that source is still present.
     */
    open fun setSources(list: List<PlaySource?>?) {
        if (!CollectionUtil.isEqual(sources.filterNotNull(), list)) {
            layout?.scrollToPosition(0)

            // Read before clearing: a source that is gone (or a selected placeholder) is deselected
            // while the old list is still there; one that stays is looked up again in the new list.
            val source = selectedSource
            if (source == null || list?.contains(source) != true) setSelectedPosition(-1)
            sources.clear()
            if (list != null) {
                sources.addAll(list)
            }
            if (source != null) {
                // Assigned directly, without telling listeners, because the selected source itself
                // stays the same.
                selectedPosition = sources.indexOf(source)
            }
            fillPlaceholders()
            layout?.requestLayout()
        }
    }

    /**
     * Drops sources already in the list, then places the rest at position: -1 or past the end
     * appends them; otherwise they fill consecutive null cells from position and any left over are
     * inserted there. E.g. [A, null, null, B] with [C, D, E] at 1: C and D fill the nulls, E is
     * inserted before B, giving [A, C, D, E, B], and index 3 (E) is selected.
     */
    fun insertSources(position: Int, list: List<PlaySource>) {
        if (list.isEmpty()) return
        val collection = arrayListOf<PlaySource>()
        list.forEach {
            if (!sources.contains(it)) {
                collection.add(it)
            }
        }
        if (collection.isEmpty()) return

        var index = position

        if (index == -1 || index >= sources.size) {
            // 添加到末尾
            sources.addAll(collection)
            // Makes index - 1 below point at the last appended source.
            index = sources.size
        } else {
            // 优先填充空位
            var lastUsedIndex = 0
            while (index < sources.size && sources[index] == null && lastUsedIndex < collection.size) {
                // 如果下个位置有空位就填充
                sources[index] = collection[lastUsedIndex]
                lastUsedIndex++
                index++
            }

            // 如果没有填满，就插入剩下的
            val remaining = collection.subList(lastUsedIndex, collection.size)
            if (remaining.isNotEmpty()) {
                sources.addAll(index, remaining)
                index += remaining.size
            }
        }

        // 选择最后一个位置
        if (0 <= index - 1) {
            setSelectedPosition(index - 1)
        }
        layout?.requestLayout()
    }

    /**
     * Replaces every entry equal to the source at position with null rather than removing it, so
     * later positions and the grid shape stay put. A placeholder position or an out-of-range one
     * does nothing.
     */
    fun removeSource(position: Int) {
        if (position !in 0..itemCount - 1) {
            return
        }
        val source = sources[position] ?: return

        // 与其相同的项变成null
        val selected = selectedSource
        // Builds a new list, so sources refers to a different object afterwards.
        sources = sources.map {
            if (source != it) it else null
        } as ArrayList<PlaySource?>
        // selectedPosition still points at the now-null cell, and selectNextVisible starts its
        // search from there.
        if (source == selected) {
            // 选择下一个位置
            selectNextVisible()
        }
        layout?.requestLayout()
    }

    /**
     * Pads with nulls to a whole row. With spanCount 4 and 6 sources, 2 nulls are added (8 items);
     * an empty list gets a full row of 4. clean drops old padding first so a new span count pads
     * from scratch; the selection follows its source (a selected placeholder is deselected).
     */
    private fun fillPlaceholders(clean: Boolean = false) {
        // 清除所有null
        if (clean) {
            val source = selectedSource
            sources.removeAll { it == null }
            // Set directly, so select listeners are not told about the index shift or the
            // deselection.
            selectedPosition = sources.indexOf(source)
        }

        if (spanCount <= 0) return
        val remainder = sources.size % spanCount
        if (remainder > 0 || sources.size == 0) {
            // 补齐一行
            val missing = spanCount - remainder
            for (n in 0..(missing - 1)) {
                sources.add(null)
            }
        }
    }

    /**
     * Takes the lowest and highest layout positions among the layout's current children. It
     * searches right of the selection up to the last visible position, then from the first visible
     * position up to the selection, for a non-null source; if it finds none, it clears the
     * selection. E.g. with children at 4..7 and 5 selected, it tries 6, then 7, then 4.
     */
    private fun selectNextVisible() {
        val visible = if (layout?.childCount ?: 0 == 0) IntRange.EMPTY else {
            val childCount = layout!!.childCount
            var first = -1
            var last = -1
            for (i in 0..childCount - 1) {
                val vh = layout!!.getChildViewHolder(layout!!.getChildAt(i))
                if (first == -1 || vh.layoutPosition < first) {
                    first = vh.layoutPosition
                }
                if (last == -1 || vh.layoutPosition > last) {
                    last = vh.layoutPosition
                }
            }

            IntRange(first, last + 1)
        }

        // 向右
        var i = selectedPosition + 1
        while (i < visible.last && i < sources.size) {
            val playSource = sources[i]
            if (playSource != null) {
                setSelectedPosition(i)
                return
            }
            i++
        }

        // 向左
        i = visible.first
        while (i < selectedPosition && i < sources.size) {
            val playSource = sources[i]
            if (playSource != null) {
                setSelectedPosition(i)
                return
            }
            i++
        }


        setSelectedPosition(-1)
    }

    /**
     * Only a PlayLayout is kept: it is the target of the scrollToPosition and requestLayout calls
     * and of the child lookups in selectNextVisible.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is PlayLayout) {
            layout = recyclerView
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is PlayLayout) {
            layout = null
        }
    }

    override fun getItemId(position: Int): Long {
        return sources[position]?.id ?: 0
    }

    override fun getItemCount() = sources.size

    /**
     * Sets the source on every bind, but gives a controller only to a PlayView that has none, and
     * none at all while this adapter's hash equals lastAdapterHash. A cached controller is removed
     * from the cache, so only one view gets it; otherwise the controller type is chosen by source
     * class: live, playback or default.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        LogUtil.log(TAG,
            "onBindViewHolder view:${holder.playView} pos:$position"
        )
        if (holder.playView is PlayView) {
            val source = sources[position]
            holder.playView.setPlaySource(source)

            if (holder.playView.playController == null && this.hashCode() != lastAdapterHash) {
                val cached = playControllerCache.remove(source)
                if (cached != null) {
                    holder.playView.setPlayController(cached)
                }
                else {
                    holder.playView.setPlayController(when (source) {
                        is LivePlaySource -> LivePlayController(holder.playView)
                        is PlaybackSource -> PlaybackPlayController(holder.playView)
                        else -> DefaultPlayController(holder.playView)
                    })
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachHolder(holder as ViewHolder)
    }

    /**
     * Registers the holder as the PlayView's click listener, so its onClick reports clicks, and
     * sets the view's selected state by comparing its source with the selected one.
     */
    open fun attachHolder(holder: ViewHolder) {
        LogUtil.log(TAG,
            "onViewAttachedToWindow view:${holder.playView} pos:${holder.layoutPosition}"
        )
        if (holder.playView is PlayView) {
            holder.playView.onViewAttached()
            holder.playView.addClickListener(holder)

            val value = selectedSource
            holder.playView.selectedState.setValue(holder.playView.playSource == value)
        }
        holderCallbacks.forEach { it.onItemAttached(holder) }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as ViewHolder)
    }

    /**
     * Mirrors attachHolder: the PlayView is told first and loses the holder as click listener,
     * then holderCallbacks are notified.
     */
    open fun detachHolder(holder: ViewHolder) {
        LogUtil.log(TAG,
            "onViewDetachedFromWindow view:${holder.playView} pos:${holder.layoutPosition}"
        )
        if (holder.playView is PlayView) {
            holder.playView.onViewDetached()
            holder.playView.removeClickListener(holder)
        }
        holderCallbacks.forEach { it.onItemDetached(holder) }
    }

    open fun isHolderReusable(holder: ViewHolder): Boolean = false
}
