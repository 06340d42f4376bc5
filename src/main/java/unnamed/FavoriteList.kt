package unnamed

/**
 * Wraps a mutable list of favorite items.
 */
class FavoriteList (
        val favorites : ArrayList<CollectItem>
) {
}
