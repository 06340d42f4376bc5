/*
 * Draws a fixed divider row in the card list. It inflates the divider layout into a
 * CardDeviceDividerViewHolder and binds no data.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.manager

import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceDividerViewHolder
import unnamed.R

class CardDeviceDividerHolderManager : ViewHolderManager<Any?, BaseViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardDeviceDividerViewHolder(createItemView(parent))
    }

    /**
     * The item is ignored, so any value, including null, renders the same divider.
     */
    override fun bindViewHolder(o: Any?, holder: BaseViewHolder) {
        // do nothing
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_device_divider
    }
}
