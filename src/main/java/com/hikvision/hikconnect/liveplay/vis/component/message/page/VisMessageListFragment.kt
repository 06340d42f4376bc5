/*
 * Shows one device's call log and event log for a single day, as two tabs over one shared
 * pull-to-refresh list. Each tab keeps its own TabRecord of items and paging flags, and
 * messageList holds only the current tab's items, copied in again after each load. refreshData
 * only puts the layout into its refreshing state. The refresh listener turns a pull into a
 * presenter request that ends at either the day's end or the oldest shown message. The presenter
 * answers through onMessagesLoaded or onError, which rebuild the list, the empty and failure
 * views, and the pull modes.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import unnamed.VisMessageController as VisMessageContainerController
import com.hikvision.hikconnect.liveplay.vis.component.message.page.VisMessageListAdapter.MessageItem as VisMessageItem
import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.alarm.AlarmType
import com.hikvision.hikconnect.sdk.app.BaseCacheFragment
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.pre.model.message.CallingInfo
import com.mcu.iVMS.ui.control.util.Utils
import com.ys.universalimageloader.core.download.DecryptFileInfo
import java.util.ArrayList
import kotlinx.android.synthetic.main.vis_message_fragment.*
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import unnamed.DeviceInfoManager
import unnamed.LoadingLayout
import unnamed.R
import unnamed.VisScrollStateCallback

class VisMessageListFragment : BaseCacheFragment(), VisMessageListContract.MessageListView {

    /**
     * Posted with a delay by refreshData so that a refresh already in progress can finish before a
     * new one starts.
     */
    private val refreshRunnable = Runnable { pullToRefreshLayout.setRefreshing(true) }

    /**
     * Gives the same text form for both ends of the day window sent to the presenter.
     */
    private val dateFormatter by lazy { DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss") }

    private var deviceSerial: String? = null
    /**
     * Set in initView and needed by every load. startTimeStr stays fixed, while the end of each
     * request varies with paging.
     */
    private lateinit var startTimeStr: String
    private lateinit var endTimeStr: String

    var presenter: VisMessageListContract.Presenter = VisMessageListPresenter(this)

    /**
     * Holds the state of one tab across tab switches. loaded marks a tab that has had at least one
     * successful response, and items collects every page received since the last pull from start.
     */
    inner class TabRecord(val type: Int, val labelRes: Int) {
        val items = ArrayList<VisMessageItem>()
        var loaded = false
        var hasMore = true
        var scrollY = 0
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var pullToRefreshLayout: PullToRefreshRecyclerView
    private lateinit var noMessageView: View
    private lateinit var failureView: TextView

    /**
     * SparseArray keeps its keys in ascending order, so valueAt(index) and the tab positions
     * follow the numeric order of the type constants rather than the order of the put calls.
     */
    private var tabRecords = SparseArray<TabRecord>()
    /**
     * Only responses whose type matches this tab change the shown list.
     */
    internal lateinit var currentTab: TabRecord

    /**
     * Backing list of the adapter. It is cleared and refilled from currentTab.items after each
     * load, and it may end with one placeholder item that has no message.
     */
    private val messageList = ArrayList<VisMessageItem>()

    // 下拉刷新时置为 true，数据返回后先清空旧数据
    private var refreshingFromStart = false

    /**
     * Both fields are null-safe for the scroll listener, which skips forwarding while this is
     * unset.
     */
    internal var scrollController: VisScrollStateCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.vis_message_fragment, container, false)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // The arguments must hold this serial and a LocalDate start time, or the forced unwrap and
        // the cast fail when the view is created.
        deviceSerial = arguments!!.getString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL")
        val localStart = arguments!!.getSerializable("com.hikvision.hikconnect.EXTRA_START_TIME") as LocalDate
        startTimeStr = localStart.atStartOfDay().format(dateFormatter)
        // The window runs from the start of the given day to the start of the next day, both
        // formatted as yyyy-MM-dd 00:00:00.
        val localEnd = localStart.plusDays(1).atStartOfDay()
        endTimeStr = localEnd.format(dateFormatter)

        tabRecords.put(
            VisMessageListContract.MessageTypes.CALL_LOG,
            TabRecord(VisMessageListContract.MessageTypes.CALL_LOG, R.string.tab_call_log)
        )
        tabRecords.put(
            VisMessageListContract.MessageTypes.EVENT_LOG,
            TabRecord(VisMessageListContract.MessageTypes.EVENT_LOG, R.string.tab_event_log)
        )

        // Selects the tab with the smallest type key, which is the same record as tab position 0.
        currentTab = tabRecords.valueAt(0)

        tabLayout = tab_layout

        // Builds each tab's 88 × 30 dp label view, with a color state list and background so the
        // selected state is drawn by the resources.
        val createTabView:(label:String,context:Context)->View = { label, context ->
            val view = TextView(this@VisMessageListFragment.context)
            val layoutParams = FrameLayout.LayoutParams(Utils.dip2px(context, 88f), Utils.dip2px(context, 30f))
            view.layoutParams = layoutParams
            view.text = label
            view.gravity = Gravity.CENTER
            view.textSize = 14f
            val textColor = context.resources.getColorStateList(R.color.vis_message_sub_tab_text_color)
            view.setTextColor(textColor)
            view.setBackgroundResource(R.drawable.vis_message_sub_tab_bg)
            view
        }

        // Tabs are added in valueAt order, so tab.position later maps straight back to
        // tabRecords.valueAt(position).
        for (index in 0 until tabRecords.size()) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab.apply {
                customView = createTabView(context!!.getString(tabRecords.valueAt(index).labelRes),context!!)
            })
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting the tab already shown, including the initial select below, issues no
                // request.
                if (currentTab === tabRecords.valueAt(tab.position)) {
                    //维持不变
                    return
                }
                currentTab = tabRecords.valueAt(tab.position)
                // A tab loaded before is refreshed from the start on return, and one never loaded
                // goes through loadIfNeeded.
                if (currentTab.loaded) {
                    refreshData()
                } else {
                    loadIfNeeded()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        // The first tab is already current, so this select only updates the tab strip.
        tabLayout.getTabAt(0)?.select()

        pullToRefreshLayout = message_list
        noMessageView = no_message
        failureView = failure

        pullToRefreshLayout.setLoadingLayoutCreator(object :PullToRefreshBase.LoadingLayoutCreator(){
            override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout {
                return if (isHeader) {
                    PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
                } else {
                    PullToRefreshFooter(context)
                }
            }
        })

        // Every load request starts here. pullFromStart means the whole tab reloads and old items
        // are cleared when data arrives; otherwise the next page is asked for, ending at the
        // oldest item shown.
        pullToRefreshLayout.setOnRefreshListener { _, pullFromStart ->
            failureView.visibility = View.GONE
            noMessageView.visibility = View.GONE
            if (deviceSerial != null) {
                refreshingFromStart = pullFromStart
                val endTime: String = if (!pullFromStart) {
                    // The trailing placeholder is skipped because its message is neither type and
                    // would fall back to the end of day, fetching the first page again.
                    val lastMessage = messageList.last { !it.isPlaceholder }
                    val message = lastMessage.message
                    when (message) {
                        is CallingInfo -> message.callingTime
                        is AlarmLogInfoEx -> message.alarmStartTime
                        else -> endTimeStr
                    }
                } else {
                    endTimeStr
                }
                loadMessagesBefore(endTime)
            }
        }

        // Only pull-from-start is allowed until a response decides whether the footer is used.
        pullToRefreshLayout.setMode(IPullToRefresh.Mode.PULL_FROM_START)

        val refreshableView = pullToRefreshLayout.refreshableView
        refreshableView.adapter = VisMessageListAdapter(messageList)
        refreshableView.layoutManager = LinearLayoutManager(refreshableView.context)
        (refreshableView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The decoration's padding is resolved from this view's context.
        refreshableView.addItemDecoration(MessageItemDecoration(refreshableView))
        refreshableView.addOnScrollListener(MessageScrollListener(this@VisMessageListFragment))

        pullToRefreshLayout.setOnPullEventListener(object : IPullToRefresh.OnPullEventListener<RecyclerView> {
            override fun onPullEvent(state: IPullToRefresh.State) {
                Log.d("testfgd", "onPullEvent  IPullToRefresh.State >>>> $state")

            }

        })

        // Tapping the failure text retries the current tab from the start.
        failureView.setOnClickListener {
            refreshData()
        }

    }

    override fun onViewStateRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewStateRestored(view, savedInstanceState)
        // Redraws from messageList, which is kept on the fragment while its view is restored.
        pullToRefreshLayout.refreshableView?.adapter?.notifyDataSetChanged()
    }

    override fun onStart(view: View, savedInstanceState: Bundle?) {
        super.onStart(view, savedInstanceState)
        // Loads only while the fragment is visible to the user, so hidden pages wait until
        // setUserVisibleHint reports them as shown.
        if (userVisibleHint) {
            loadIfNeeded()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, and loading then would touch
        // views not yet bound.
        if (isVisibleToUser && view != null) {
            loadIfNeeded()
        }
    }

    /**
     * Only the first showing of a tab triggers a load, and later showings keep the cached items.
     */
    private fun loadIfNeeded() {
        if (!currentTab.loaded) {
            refreshData()
        }
    }

    /**
     * Does nothing once the fragment is detached. A missing serial shows the empty view instead of
     * starting a refresh.
     */
    fun refreshData() {
        if (!isAdded) return
        if (deviceSerial.isNullOrEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
            pullToRefreshLayout.setMode(IPullToRefresh.Mode.PULL_FROM_START)
            // A refresh still running is closed first, and the new one starts 200 ms later. Any
            // pending restart is removed so repeated calls leave at most one queued.
            if (pullToRefreshLayout.isRefreshing()) {
                pullToRefreshLayout.onRefreshComplete()
                pullToRefreshLayout.removeCallbacks(refreshRunnable)
                pullToRefreshLayout.postDelayed(refreshRunnable, 200)
            } else {
                pullToRefreshLayout.setRefreshing(true)
            }
        }
    }

    private fun stopRefreshing() {
        pullToRefreshLayout.onRefreshComplete()
    }

    /**
     * Receives one page of raw CallingInfo or AlarmLogInfoEx objects for the given type and
     * hasMore, which says whether older pages exist.
     */
    override fun onMessagesLoaded(type: Int, list: ArrayList<out Any>, hasMore: Boolean) {
        // Drops responses for a tab the user has already left, so they neither mark it loaded nor
        // replace the shown list.
        if (currentTab.type != type) {
            return
        }
        currentTab.loaded = true
        stopRefreshing()
        // Clearing happens only on the first response after a pull from start, so later pages
        // append to the existing items.
        if (refreshingFromStart) {
            tabRecords[type]?.items?.clear()
            refreshingFromStart = false
        }

        // Event log entries are cast to AlarmLogInfoEx and all other types to CallingInfo, so a
        // list of the wrong element type fails here.
        tabRecords[type]?.apply {
            items.addAll(list.map { item ->
                if (type == VisMessageListContract.MessageTypes.EVENT_LOG) {
                    (item as AlarmLogInfoEx).toAlarmItem()
                } else {
                    (item as CallingInfo).toCallingItem()
                }
            })
        }
        tabRecords[type].hasMore = hasMore
        if (currentTab.type == type) {
            messageList.clear()
            currentTab.items.also {
                messageList.addAll(it)
            }
            if (messageList.isEmpty()) {
                showEmptyView()
            } else {
                hideEmptyView()
                // The parent fragment must be a VisMessageContainerPortraitPage whose controller
                // is a VisMessageContainerController, otherwise these casts throw.
                val messageController: VisMessageContainerController = (parentFragment as VisMessageContainerPortraitPage)
                    .getController() as VisMessageContainerController

                // The placeholder takes the last row of messageList and has an empty click
                // handler. It is never added to the tab's items, so it is rebuilt on each load.
                if (messageController.hasLocks) {
                    messageList.add(VisMessageItem("", "", false, "", false,
                        null, "") { _, _ ->
                        //点击事件空实现
                    }.apply {
                        isPlaceholder = true
                    })
                }
            }
            pullToRefreshLayout.refreshableView?.adapter?.notifyDataSetChanged()

            // An empty list turns pulling off entirely; otherwise both ends are enabled, and the
            // footer is then enabled or disabled by hasMore.
            pullToRefreshLayout.setMode(if (messageList.isEmpty()) {
                IPullToRefresh.Mode.DISABLED
            } else {
                IPullToRefresh.Mode.BOTH
            })
            pullToRefreshLayout.setFooterRefreshEnabled(hasMore)
        }
    }

    /**
     * Every error ends the running refresh before the code is examined.
     */
    override fun onError(error: Int) {
        stopRefreshing()
        // Reset so that the next successful page is appended instead of wiping the current items.
        refreshingFromStart = false
        val router = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
        // error is the error code. 99998 keeps the current list and only stops further pages. Codes
        // without their own branch show the message with the code in brackets.
        when (error) {
            99991 -> {
                showError(getStringEx(R.string.load_fail))
            }
            99997 -> {
                router.navigateFromActivity(activity!!)
            }
            99998 -> {
                if (messageList.isEmpty()) {
                    showEmptyView()
                }
                pullToRefreshLayout.setFooterRefreshEnabled(false)
            }
            106002 -> {
                router.navigateFromContext(context!!)
            }
            else -> {
                showError(getStringEx(R.string.get_message_fail_service_exception) + " (" + error + ")")
            }
        }
    }

    private fun showEmptyView() {
        noMessageView.visibility = View.VISIBLE
        failureView.visibility = View.GONE
    }

    private fun hideEmptyView() {
        noMessageView.visibility = View.GONE
        failureView.visibility = View.GONE
    }

    /**
     * With items on screen the message is shown as a toast, so the list stays visible. The failure
     * text is used only when nothing is shown.
     */
    private fun showError(message: String) {
        noMessageView.visibility = View.GONE
        if (messageList.isEmpty()) {
            failureView.visibility = View.VISIBLE
            failureView.text = message
        } else {
            showToast(message)
        }
    }

    /**
     * Maps one alarm record to a list row. The title, time, read status and picture source all
     * come from the record's fields.
     */
    private fun AlarmLogInfoEx.toAlarmItem(): VisMessageItem {
        // getString needs the fragment to be attached, so detached calls give an empty title. A
        // failure in the type lookup falls back to the unknown-type string.
        val msgTitle: String = try {
            if (enumAlarmType == AlarmType.DOORBELL_ALARM) {
                title
            } else if (isAdded) {
                getString(enumAlarmType.textResId)
            } else {
                ""
            }
        } catch (e: Exception) {
            if (isAdded) {
                getString(R.string.alarm_type_unknown)
            } else {
                ""
            }
        }
        // msgStatus is true only when status equals 0.
        val msgStatus = status == 0
        // Keeps the last 8 characters, which is HH:mm:ss for a value ending in that form. Values
        // of 8 characters or fewer give an empty time.
        val time = if (alarmStartTime.length > 8) {
            alarmStartTime.substring(alarmStartTime.length - 8)
        } else {
            ""
        }
        val picUrl: String
        val cryptFlag: Boolean
        val dataSource: DecryptFileInfo
        val eventList = eventList
        // The picture comes from the first event entry only when the list is non-empty, type is
        // neither "1008" nor "10", and the device's local() value is empty. Otherwise the alarm's
        // own picture URL, crypt flag, serial and checksum are used.
        val type = extTypeallmap["type"] as String?
        if (eventList != null && eventList.size > 0 &&
                "1008" != type && "10" != type &&
                TextUtils.isEmpty(DeviceInfoManager.getDeviceInfo(this.deviceSerial).local())) {
            val eventInfo = eventList[0]
            picUrl = eventInfo.alarmPicUrl
            cryptFlag = eventInfo.crypt
            dataSource = DecryptFileInfo(eventInfo.deviceSerial, eventInfo.checkSum)
        } else {
            dataSource = DecryptFileInfo(this.deviceSerial, this.checkSum)
            picUrl = this.alarmPicUrl
            cryptFlag = this.crypt
        }

        // The click marks the message read through the presenter and clears its new flag. It then
        // opens the detail route with this alarm alone as the list and flag 2, and redraws so the
        // cleared flag shows.
        return VisMessageItem(msgTitle, time, msgStatus, picUrl, cryptFlag, dataSource, this) { _, item ->
            if (isAdded) {
                presenter.setMessageRead(item.message)
                item.isNewMessage = false
                val alarmLogInfo = item.message as AlarmLogInfoEx
                ARouter.getInstance().build("/message/detail")
                    .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", alarmLogInfo)
                    .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_ALARM_LIST", ArrayList<AlarmLogInfoEx>().apply {
                        add(alarmLogInfo)
                    })
                    .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
                    .navigation(activity)
                (pullToRefreshLayout.refreshableView)?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Maps one call record to a list row, with the handler named in customInfo as the subtitle
     * when one is present.
     */
    private fun CallingInfo.toCallingItem(): VisMessageItem {
        val title = if (isAdded) {
            getString(R.string.someone_is_visiting)
        } else {
            ""
        }
        // A call counts as unread only when callingStatus is not 2 and hanlder is empty.
        val isUnread = (callingStatus != 2) &&
                (TextUtils.isEmpty(hanlder))
        val handler: String? = getHandlerFromCustomInfo(this)
        val subTitle: String? = if (!handler.isNullOrEmpty() && isAdded) {
            "${getString(R.string.listerner)}: $handler"
        } else {
            null
        }
        // This local shadows the record's msgStatus, and is true only when that field is 0.
        val msgStatus = msgStatus == 0
        // Takes the second space-separated part of callingTime, so a value shaped yyyy-MM-dd
        // HH:mm:ss yields HH:mm:ss.
        val time = callingTime.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        val picUrl = this.picUrl
        // The record stores crypt as a number, and any value other than 0 marks the picture as
        // encrypted.
        val cryptFlag = this.crypt != 0
        return VisMessageItem(title, time, msgStatus, picUrl, cryptFlag,
            DecryptFileInfo(this.deviceSerial, this.checksum), this) { _, item ->
            val callingInfo = item.message as CallingInfo
            //更新已读状态
            if (item.isNewMessage) {
                presenter.setMessageRead(callingInfo)
            }
            // 收集列表中的CallingInfo
            val callingList = tabRecords[VisMessageListContract.MessageTypes.CALL_LOG].items.filter {
                it.message is CallingInfo
            }.map {
                it.message as CallingInfo
            }.toCollection(ArrayList())

            // The calling screen gets every CallingInfo loaded in the call log tab, not only the
            // tapped one, along with the tapped record. The read call is sent only for items still
            // marked new.
            ARouter.getInstance().build("/message/calling")
                .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CALLING_LIST", callingList)
                .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", callingInfo)
                .withBoolean("CALLING_MESSAGE", true)
                .navigation(activity)
        }.apply {
            this.description = subTitle
            this.isUnread = isUnread
        }
    }

    /**
     * Requests the current tab's messages between the day's start and the given time, which is
     * either the day's end or the time of the oldest item shown.
     */
    private fun loadMessagesBefore(time: String) {
        if (deviceSerial.isNullOrEmpty()) {
            showEmptyView()
        } else {
            presenter.loadMessages(deviceSerial!!, currentTab.type, startTimeStr, time)
        }

    }

    companion object {
        /**
         * Returns the "handler" value from customInfo's JSON text. Empty text, text that fails to
         * parse, or a missing key all give null.
         */
        private fun getHandlerFromCustomInfo(callingInfo: CallingInfo): String? {
            val customInfo = callingInfo.customInfo
            return if (customInfo.isNullOrEmpty()) {
                null
            } else try {
                JSONObject(customInfo).optString("handler", null)
            } catch (e: Exception) {
                null
            }
        }
    }
}
