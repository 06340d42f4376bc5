/*
 * A row's exact class is looked up among the registered classes, and its index becomes the view
 * type. The same index picks the manager that creates and binds the holder, so both lists grow
 * together and must be filled before the list asks for views.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * A list of rows of several classes, each rendered by the manager registered for its class.
 */
class MultiTypeAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    private val itemClasses = ArrayList<Class<*>>()
    private val managers = ArrayList<ViewHolderManager<Any?, BaseViewHolder>>()
    private var items: List<Any> = emptyList()

    @Suppress("UNCHECKED_CAST")
    fun registerItemType(itemClass: Class<*>, manager: ViewHolderManager<*, *>) {
        itemClasses.add(itemClass)
        // The cast is unchecked, so a manager registered for the wrong class fails only when it
        // binds a row.
        managers.add(manager as ViewHolderManager<Any?, BaseViewHolder>)
    }

    fun setItems(items: List<Any>) {
        // The list is kept by reference, and every row is redrawn on each call.
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * indexOf matches the exact runtime class, so a subclass of a registered class gets -1 rather
     * than its parent's type.
     */
    override fun getItemViewType(position: Int) = itemClasses.indexOf(items[position].javaClass)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = managers[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
            managers[holder.itemViewType].bindViewHolder(items[position], holder)

    override fun getItemCount() = items.size
}
