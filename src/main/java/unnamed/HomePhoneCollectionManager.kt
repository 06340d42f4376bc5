/*
 * Binds a FavoriteList row whose content is a horizontal RecyclerView of favorites. The inner
 * adapter is created once per holder and kept in the RecyclerView's tag. Later binds of a recycled
 * holder then only pass the new favorites to it, instead of rebuilding the adapter and layout
 * manager.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.base.HomePhoneCollectionAdapter
import com.hikvision.hikconnect.cameralist.home.base.adapter.holder.HomePhoneCollectionViewHolder

class HomePhoneCollectionManager(private val context: Context, private val listener: DeviceActionListener) : BaseViewHolderManager() {
    override fun getLayoutId(): Int = R.layout.home_phone_adapter_collection

    override fun createViewHolder(parent: ViewGroup?): BaseViewHolder {
        val view = inflateItemView(parent)
        return HomePhoneCollectionViewHolder(view)
    }

    override fun bindViewHolder(any: Any, holder: BaseViewHolder) {
        val collectionItem = any as FavoriteList
        val favoriteViewHolder = holder as HomePhoneCollectionViewHolder
        // Setup runs whenever the tag does not hold a HomePhoneCollectionAdapter, which covers a
        // fresh holder and any tag set by other code. Storing the adapter in the tag sends later
        // binds to the else branch, where the cast cannot fail.
        if (favoriteViewHolder.collectionRv.tag == null || favoriteViewHolder.collectionRv.tag !is HomePhoneCollectionAdapter) {
            val collectionAdapter = HomePhoneCollectionAdapter(context, listener)
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            favoriteViewHolder.collectionRv.layoutManager = linearLayoutManager
            favoriteViewHolder.collectionRv.adapter = collectionAdapter
            favoriteViewHolder.collectionRv.tag = collectionAdapter
            collectionAdapter.setFavorites(collectionItem.favorites)
        } else {
            val adapter = favoriteViewHolder.collectionRv.tag as HomePhoneCollectionAdapter
            adapter.setFavorites(collectionItem.favorites)
        }
    }
}
