/*
 * Fetches alarm or call messages for a device, reports them to the list view and marks single
 * messages read on the server. loadMessages checks connectivity first, then sends an asynchronous
 * request chosen by type. Results and error codes arrive through the view's onMessagesLoaded and
 * onError. A type other than EVENT_LOG or CALL_LOG sends nothing and gets no callback.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.common.NetworkManager
import com.hikvision.hikconnect.sdk.pre.http.bean.message.CallingListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.message.FilterListResp
import com.hikvision.hikconnect.sdk.pre.model.message.CallingInfo
import com.hikvision.hikconnect.sdk.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.util.MessageUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

import java.text.SimpleDateFormat

import unnamed.AlarmFilterRequest
import unnamed.CallingListRequest

/**
 * vis消息列表presenter
 */
class VisMessageListPresenter(private val view: VisMessageListContract.MessageListView) : VisMessageListContract.Presenter {

    /**
     * Parses both callingTime and startTime, so both must match this pattern or parse throws.
     */
    private val dateFormatter by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

    /**
     * These lifecycle hooks are required by BaseContract.Presenter and have no work to do here.
     */
    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onCreate() {

    }

    override fun loadMessages(serial: String?, type: Int, startTime: String?, endTime: String?) {
        // Without a connection, no request is made and the view gets an error code at once.
        if (!NetworkManager.getInstance().getNetworkInfo().isConnected) {
            // no network available
            view.onError(99991)
            return
        }
        if (type == VisMessageListContract.EVENT_LOG) {
            AlarmFilterRequest.getAlarms(serial, startTime, endTime).asyncGet(object : AsyncListener {

                // The error result is cast to YSNetSDKException and its errorCode is passed on
                // unchanged.
                override fun onError(result: Any?) {
                    result as YSNetSDKException
                    view.onError(result.errorCode)
                }

                override fun onResult(result: Any?, from: From?) {
                    result as FilterListResp?
                    val alarmInfoList = ArrayList<AlarmLogInfoEx>()
                    // A null response or a null alarm list yields an empty list and hasNext false,
                    // so the view still gets a callback.
                    if (result != null && result.alarms != null) {
                        for (alarm in result.alarms) {
                            // Each alarm is converted to AlarmLogInfoEx, the type the adapter
                            // checks for the alarm icon and setMessageRead checks before marking
                            // read.
                            alarmInfoList.add(MessageUtils.translateObject(alarm))
                        }
                    }
                    val hasNext = result?.page?.hasNext ?: false
                    view.onMessagesLoaded(type, alarmInfoList, hasNext)
                }
            })

            return
        }

        if (type == VisMessageListContract.CALL_LOG) {
            // Calls are requested up to endTime with a count of 15; startTime is applied only
            // locally after the response.
            CallingListRequest.getCalls(serial, endTime, 15).asyncGet(object : AsyncListener {
                override fun onError(result: Any?) {
                    result as YSNetSDKException
                    view.onError(result.errorCode)

                }

                override fun onResult(result: Any?, from: From?) {
                    result as CallingListResp?
                    val allCallInfos = ArrayList<CallingInfo>()
                    if (result != null) {
                        allCallInfos.addAll(result.data)
                    }
                    val callInfos = ArrayList<CallingInfo>()
                    // Keeps calls with a non-empty callingTime strictly later than startTime.
                    // hasNext compares the kept count with 15: if 15 calls come back and 3 are at
                    // or before startTime, 12 remain and hasNext is false.
                    allCallInfos.asSequence()
                            .filter { it.callingTime.isNotEmpty() && dateFormatter.parse(it.callingTime).after(dateFormatter.parse(startTime)) }
                            .forEach { callInfos.add(it) }
                    val hasNext = callInfos.size >= 15
                    view.onMessagesLoaded(type, callInfos, hasNext)
                }
            })
            return
        }
    }

    override fun setMessageRead(data: Any?) {
        // Only alarms with status 0 are updated. changeState updates the local object first so the
        // list can show it, and the server update is sent with no listener, so a failure is not
        // reported.
        if (data is AlarmLogInfoEx && data.status == 0) {
            data.changeState()
            AlarmFilterRequest.updateAlarms(arrayOf(data.getAlarmId())).asyncGet(null)
            return
        }
        // Calls are marked on the server with no listener and no local state change.
        if (data is CallingInfo) {
            CallingListRequest.updateCall(1, data.callingId).asyncRemote(null)
        }
    }

}
