package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * An item that carries its own view-holder manager, so the adapter binds it with that manager.
 */
class ItemWrapper(viewHolderManager: ViewHolderManager<in ItemWrapper, in BaseViewHolder>) : ItemManagerBinding {

    val rawViewHolderManager : ViewHolderManager<ItemWrapper, in BaseViewHolder>


    init {
        // Unchecked cast that narrows the in-projected type so the manager can be called with this
        // wrapper.
        rawViewHolderManager = viewHolderManager as ViewHolderManager<ItemWrapper, in BaseViewHolder>
    }


    override fun getKey(): String {
        // With no override in this class, toString gives the class name plus identity hash, so
        // each instance normally gets its own key.
        return toString()
    }

    override fun getManager(): ViewHolderManager<*, *> {
        return rawViewHolderManager
    }
}
