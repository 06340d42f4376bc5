package unnamed

/**
 * The door status last asked of each entrance device, by serial: 0 = loading, 1 = ok, 2 = failed.
 */
object DoorStatusCache {
    private val doorStatusMap = HashMap<String, Int>()

    fun getDoorStatusMap(): MutableMap<String, Int> = doorStatusMap
}
