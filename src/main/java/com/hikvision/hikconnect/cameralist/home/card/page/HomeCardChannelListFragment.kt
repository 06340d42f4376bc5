/*
 * Shows the home screen's device cards in a vertical list whose rows are built by
 * HomeCardChannelListPresenter and drawn by managers registered per item class. Camera-load
 * callbacks and expand toggles arrive here, update state, then call refreshItems so the
 * presenter's buildItems runs again. The collapse state of large multi-channel devices lives in
 * the presenter's expandStates map, which this fragment flips directly.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager.CameraListLinearLayoutManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.base.adapter.model.HomePhoneRecentInfo
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardLineViewManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.manager.CardDeviceDividerHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.manager.CardVisHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import unnamed.AlarmHostItem
import unnamed.AxiomItem
import unnamed.CardAlarmHostManager
import unnamed.CardAxiomManager
import unnamed.CardMultiDeviceManager
import unnamed.CardMultiMoreManager
import unnamed.CardPyronixManager
import unnamed.CardTitleItem
import unnamed.CardTwoChannelManager
import unnamed.DoorbellCardManager
import unnamed.DoorbellItem
import unnamed.EntranceCardManager
import unnamed.EntranceItem
import unnamed.FavoriteList
import unnamed.HomePhoneCollectionManager
import unnamed.HomePhoneRecentManager
import unnamed.IpcCardManager
import unnamed.IpcItem
import unnamed.MultiDeviceItem
import unnamed.MultiMoreItem
import unnamed.PyronixItem
import unnamed.TwoChannelItem
import unnamed.VisItem

class HomeCardChannelListFragment : BaseChannelListRecyclerViewFragment(), HomeCardChannelListContract.View {
    /**
     * The presenter is built on first access, so the base class gets the same instance every time
     * it asks.
     */
    override fun getPresenter(): BaseChannelListContract.Presenter = lazyPresenter
    /**
     * Fixed values: the header is never collapsed and refresh is always enabled for this list.
     */
    override val isHeaderCollapsed: Boolean = false
        get() {return field}
    override val isRefreshEnabled: Boolean = true
        get() {return field}
    /**
     * Passes this fragment as the view; the presenter reads its context for the favorite title.
     */
    private val lazyPresenter by lazy { HomeCardChannelListPresenter(this) }

    /**
     * Every model class that buildItems creates has a manager here; each context!! throws if the
     * fragment is not attached, so this must run while it is.
     */
    override fun registerViewHolders() {
        adapter.registerItemType(EntranceItem::class.java, EntranceCardManager(this, context!!))
        adapter.registerItemType(DoorbellItem::class.java, DoorbellCardManager(this, context!!))
        adapter.registerItemType(AxiomItem::class.java, CardAxiomManager(this, context!!))
        adapter.registerItemType(AlarmHostItem::class.java, CardAlarmHostManager(this, context!!))
        adapter.registerItemType(PyronixItem::class.java, CardPyronixManager(this, context!!))
        adapter.registerItemType(VisItem::class.java, CardVisHolderManager(this, context!!))
        adapter.registerItemType(CardTitleItem::class.java, CardLineViewManager())
        adapter.registerItemType(HomePhoneRecentInfo::class.java, HomePhoneRecentManager(this, context!!))
        adapter.registerItemType(FavoriteList::class.java, HomePhoneCollectionManager(context!!, this))
        adapter.registerItemType(CardDeviceDividerModel::class.java, CardDeviceDividerHolderManager())

        // These managers draw the IPC card and the DVR/NVR/alarm-host block of header, two-channel
        // rows and the row carrying the collapse flag.
        adapter.registerItemType(IpcItem::class.java, IpcCardManager(this, context!!))
        adapter.registerItemType(MultiDeviceItem::class.java, CardMultiDeviceManager(this, context!!))
        adapter.registerItemType(TwoChannelItem::class.java, CardTwoChannelManager(this, context!!))
        adapter.registerItemType(MultiMoreItem::class.java, CardMultiMoreManager(this, context!!))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CameraListLinearLayoutManager(context)
    }


    override fun onLoadCameraStart(deviceSerial: String) {
        // Base handling runs first, then the rows are rebuilt whatever is on screen, so a card
        // off screen shows its cameras when it is scrolled to.
        super.onLoadCameraStart(deviceSerial)
        refreshItems()
    }

    /**
     * Rows are rebuilt after base handling so the card follows the newly loaded camera list.
     */
    override fun onLoadCamera(deviceSerial: String, cameraInfoList: MutableList<CameraInfoExt>?) {
        super.onLoadCamera(deviceSerial, cameraInfoList)
        refreshItems()
    }

    /**
     * A failed load takes the same path: base handling, then a full rebuild.
     */
    override fun onLoadCameraError(deviceSerial: String, e: Exception) {
        super.onLoadCameraError(deviceSerial, e)
        refreshItems()
    }

    /**
     * Flips the flag where true means only the first eight channels are shown. Only serials that
     * buildItems saw with more than eight channels have an entry; any other serial makes the !!
     * throw.
     */
    override fun toggleExpand(serial: String) {
        lazyPresenter.expandStates[serial] =
                !lazyPresenter.expandStates[serial]!!
        refreshItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
