/*
 * Creates and binds the group divider row for card lists.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.base.adapter.holder.HomePhoneLineHolder
import unnamed.CardTitleModel
import unnamed.R

/**
 * <pre>
 * desc   : card卡片分组线的holderManager
</pre> *
 */
class CardLineViewManager : ViewHolderManager<Any?, BaseViewHolder>() {

    /**
     * createViewHolder inflates the layout from getLayoutId and wraps it in HomePhoneLineHolder.
     */
    override fun createViewHolder(group: ViewGroup): BaseViewHolder {
        return HomePhoneLineHolder(createView(group))
    }

    override fun bindViewHolder(data: Any?, holder: BaseViewHolder) {
        // Both casts are unchecked, so data must be a CardTitleModel or binding throws
        // ClassCastException.
        val model = data as CardTitleModel
        // Holder comes from createViewHolder, so this cast holds as long as both stay paired in
        // this manager.
        val lineHolder = holder as HomePhoneLineHolder
        //显示分组名称
        lineHolder.lineNameTv.text = model.title
    }

    /**
     * Layout must contain line_name_tv, which HomePhoneLineHolder looks up.
     */
    override fun getLayoutId() = R.layout.home_phone_adapter_line
}
