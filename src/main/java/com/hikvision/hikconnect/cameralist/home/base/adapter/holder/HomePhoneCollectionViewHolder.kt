/*
 * Caches the nested RecyclerView of the home collection row, found once when the holder is built
 * so binding code can reuse it.
 */
package com.hikvision.hikconnect.cameralist.home.base.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * <pre>
 * desc   : 设备/通道收藏的ViewHolder
</pre> *
 */
class HomePhoneCollectionViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Looked up inside the row's own view, so each holder keeps its own list.
     */
    val collectionRv = view.findViewById<RecyclerView>(R.id.home_collection_rv)
}
