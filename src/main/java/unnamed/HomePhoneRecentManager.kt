/*
 * Binds the fixed recent entry row. The bound item is never read, so any object may be passed as
 * the row's item, and only a click listener on recentLayout is wired, forwarding to cardActions.
 * Rebinding simply replaces that listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.base.adapter.holder.HomePhoneRecentHolder

class HomePhoneRecentManager(val cardActions: DeviceActionListener, private val context: Context) : BaseViewHolderManager() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return HomePhoneRecentHolder(inflateView(parent))
    }

    override fun bindViewHolder(obj: Any, holder: BaseViewHolder) {
        var vh = holder as HomePhoneRecentHolder

        // A click calls onRecentClick with no device argument.
        vh.recentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cardActions.onRecentClick()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.home_phone_adapter_recent
    }

}
