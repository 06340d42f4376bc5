package unnamed

import com.ys.devicemgr.DeviceManager

/**
 * The account's favorites, as the cloud serves them; removing one removes it there too.
 */
class FavoriteManagerHolder private constructor() {

    fun getFavorites(): ArrayList<CollectItem> = ArrayList(DeviceManager.getFavorites())

    fun removeFavorite(favorite: CollectItem) = DeviceManager.removeFavorite(favorite)

    companion object {
        private val instance = FavoriteManagerHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
