/*
 * hasLocks is true only when an unlock component is registered and its unlockCount is above zero.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

class VisMessageController(private val playContext: PlayContext) : BaseComponentController(playContext) {
    val hasLocks: Boolean
        get() {
            val unlockCount = (getComponent(ComponentKey.VIS_UNLOCK) as UnlockComponent?)?.unlockCount
            return unlockCount != null && unlockCount > 0
        }
}
