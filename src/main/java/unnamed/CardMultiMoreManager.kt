/*
 * Binds the footer row below a multi-device card in one of three states taken from
 * MultiMoreItem.expanded. A null value gives a plain shadowed footer, while true or false gives a
 * clickable arrow with text on a rounded shadow background. Each state sets visibility, padding,
 * background and listener explicitly, so nothing from an earlier bind of a reused holder carries
 * over.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiMoreViewHolder
import com.mcu.iVMS.ui.control.util.Utils

class CardMultiMoreManager(val cardActions: DeviceActionListener, private val context: Context) : BaseViewHolderManager() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardMultiMoreViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(obj: Any, holder: BaseViewHolder) {
        val item = obj as MultiMoreItem
        var vh: CardMultiMoreViewHolder = holder as CardMultiMoreViewHolder
        // Null means no toggle: the arrow is hidden and the click listener is cleared, so a holder
        // reused from an expandable row drops its old listener.
        if (item.expanded == null) {
            vh.multiArrowIv.visibility = View.GONE
            vh.bottomLayout.setBackgroundResource(R.drawable.multi_bottom_shadow)
            vh.bottomLayout.setOnClickListener(null)
            // With zero channels the footer says that none is linked, using 20dp of bottom padding
            // instead of the 10dp of the toggle states.
            if (item.device.getChannelCount() == 0) {
                vh.multiBottomTv.visibility = View.VISIBLE
                vh.multiBottomTv.setText(R.string.channel_not_link)
                vh.multiBottomTv.setPadding(0, 0, 0, Utils.dip2px(context, 20.0f))
            } else {
                vh.multiBottomTv.visibility = View.GONE
            }
        } else {
            vh.multiArrowIv.visibility = View.VISIBLE
            vh.multiBottomTv.visibility = View.VISIBLE
            vh.multiBottomTv.setPadding(0, 0, 0, Utils.dip2px(context, 10.0f))
            vh.multiArrowIv.setPadding(0, 0, 0, Utils.dip2px(context, 10.0f))
            vh.bottomLayout.setBackgroundResource(R.drawable.card_bottom_radius_shadow)
            // expanded true shows a down arrow with the management text; false shows an up arrow
            // with the collapse text.
            if(item.expanded) {
                vh.multiArrowIv.setImageResource(R.drawable.camera_arrow_down)
                vh.multiBottomTv.setText(R.string.localmgt_management_txt)
            } else {
                vh.multiArrowIv.setImageResource(R.drawable.camera_arrow_up)
                vh.multiBottomTv.setText(R.string.pack_up)
            }
            // A click passes the device serial to onMoreChannelsClick; expanded itself is not changed
            // here.
            vh.bottomLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    cardActions.onMoreChannelsClick(item.device.getDeviceSerial())
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_multi_more_item
    }

}
