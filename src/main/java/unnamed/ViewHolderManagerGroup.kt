/*
 * Base for choosing a recycler view-holder manager per data item: subclasses return an index into
 * viewHolderManagers, and construction rejects a null or empty list.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

abstract class ViewHolderManagerGroup<DATA>(viewHolderManagers: MutableList<ViewHolderManager<*, *>>?)  {

    var viewHolderManagers: MutableList<ViewHolderManager<*, *>>

    init {
        if (viewHolderManagers == null || viewHolderManagers.size == 0) {
            throw IllegalArgumentException("viewHolderManagers can not be null")
        }
        this.viewHolderManagers = viewHolderManagers
    }

    /**
     * 获取指定数据所对应的ViewHolderManager的下标
     */
    abstract fun getManagerIndex(data: DATA): Int


}
