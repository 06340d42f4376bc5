package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

/**
 * A group entry in an expandable list that supplies its display name and the manager that binds
 * it.
 */
interface ExpandGroupItem  {

    fun getManager() : ExpandListViewViewHolderManager<*, *>

    fun getName() : String


}
