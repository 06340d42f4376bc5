package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * Pairs an item with a string key and the view-holder manager that binds it.
 */
interface ItemManagerBinding {

    fun getKey():String

    fun getManager() : ViewHolderManager<*, *>

}
