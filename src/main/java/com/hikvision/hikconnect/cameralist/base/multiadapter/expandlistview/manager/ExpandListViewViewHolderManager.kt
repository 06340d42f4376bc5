package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager

import android.content.Context
import android.view.View

/**
 * Renders one kind of group row of an expandable list: its layout, its holder, and the binding of a
 * row with its expanded state and group index.
 */
abstract class ExpandListViewViewHolderManager<VH, DATA> {

    abstract fun getLayoutRes(): Int

    abstract fun createViewHolder(view: View): VH

    abstract fun bindViewHolder(holder: VH, data: DATA, context: Context, isExpanded: Boolean, index: Int)
}
