/*
 * Extends the base card binding with a display-only arm state icon and moves the defence action
 * into the card's swipe menu. The device must be a DeviceInfoEx or the cast throws.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.util.Utils
import com.hikvision.hikconnect.sdk.widget.SwipeDragLayout
import com.ys.yslog.YsLog

class SwipeDeviceCardBinder(selector: DeviceSelector?, listener: DeviceActionListener) : BaseCardBinder(selector, listener) {
    override fun bindCard(cardHolder: CardDeviceHolder, device: BaseDeviceInfo, context: Context, selectable: Boolean, position: Int) {
        super.bindCard(cardHolder, device, context, selectable, position)

        var info = device as DeviceInfoEx

        var image = R.drawable.home_disarm_list
        // Same rule as DeviceArmCardBinder: the icon appears only for online, unrestricted
        // devices, and globalStatus 0 picks the disarm image, but here the icon gets no click
        // listener.
        if (info.isOnline() && !info.isControlRestricted()) {
            cardHolder.statusOneIv.visibility = View.VISIBLE
            if (info.getStatusInfo().getGlobalStatus() == 0) {
                image = R.drawable.home_disarm_list
            } else {
                image = R.drawable.home_arming_list
            }
            cardHolder.statusOneIv.setBackgroundResource(image)
        }

        // Each bind replaces the swipe listener. A swipe only logs an analytics event. The action
        // button checks DefenceStatusChecker before calling onDefenceClick and, unlike
        // DeviceArmCardBinder, stores no selected device key.
        cardHolder.swipeCameraListItem.setSwipeListener(object : SwipeDragLayout.SwipeListener {
            override fun onSwipe() {
                YsLog.log(AnalyticsEvent(100018))
            }

            override fun onActionClick() {
                if(DefenceStatusChecker.isDefenceAllowed()) {
                    listener.onDefenceClick(device)
                } else {
                    Utils.showToast(context, context.getResources().getString(R.string.defence_hint_terminal))
                }
            }
        })
    }
}
