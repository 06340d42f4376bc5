package unnamed

/**
 * Callback that takes the message list's scroll state (a RecyclerView SCROLL_STATE_ value).
 */
interface VisScrollStateCallback : ComponentCallback {
    fun setScrollState(scrollState: Int)
}
