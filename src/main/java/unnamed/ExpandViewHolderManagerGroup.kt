/*
 * Picks the expandable-list manager for a data item. Subclasses map the data to an index in
 * viewHolderManagers, and getManagerFor checks that index and returns the manager. An empty list
 * is rejected at construction.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

abstract class ExpandViewHolderManagerGroup<DATA>(var viewHolderManagers: MutableList<ExpandListViewViewHolderManager<*, *>>)  {

    init {
        if (viewHolderManagers.size == 0) {
            throw IllegalArgumentException("viewHolderManagers can not be null")
        }
    }

    /**
     * 获取指定数据所对应的[ExpandListViewViewHolderManager]的下标
     */
    abstract fun getManagerIndex(data: DATA): Int

    /**
     * 获取指定数据所对应的[ExpandListViewViewHolderManager]
     */
    fun getManagerFor(data: DATA): ExpandListViewViewHolderManager<*, *> {
        val index = getManagerIndex(data)
        // Valid indexes run from 0 to size minus 1; with 3 managers, both 3 and -1 throw.
        if (index < 0 || index > viewHolderManagers.size - 1) {
            throw IllegalArgumentException("ViewHolderManagerGroup中的getViewHolderManagerIndex方法返回的index必须在有效范围内")
        }
        return viewHolderManagers[index]
    }


    companion object {

        /**
         * The class name serves as the name, so two instances of one class share a name.
         */
        fun getManagerName(viewHolderManager: ExpandListViewViewHolderManager<*, *>): String {
            return viewHolderManager.javaClass.name
        }
    }



}
