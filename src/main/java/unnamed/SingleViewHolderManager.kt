/*
 * Manages one fixed view. When built with an itemView, it hands that same view back as the
 * holder's view, giving it match-parent width and wrap-content height if it has no layout params;
 * otherwise it uses the base creation path. Binding does nothing, so the view shows whatever the
 * caller set up.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache

class SingleViewHolderManager<T>(val itemView: View?) : ViewHolderManager<T, BaseViewHolder>() {

    private var initialized = true

    private var cardHeight : Int

    init {
        // Read once, at construction, from PadItemCardParamsCache.
        cardHeight = PadItemCardParamsCache.getCardParams().height
    }

    override fun createViewHolder(parent: ViewGroup) : BaseViewHolder {
        return BaseViewHolder(createView(parent))
    }

    override fun createView(parent: ViewGroup): View {
        // 没有传入itemView时使用默认的创建方式
        if (itemView != null) {
            if (itemView.layoutParams == null) {
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The same view object is returned on every call, and a view can have only one parent,
            // so it can back only one attached holder at a time.
            return itemView
        }
        return super.createView(parent)
    }

    override fun getLayoutRes() : Int {
        return 0
    }

    override fun bindViewHolder(data: T, viewHolder: BaseViewHolder) {
    }

}
