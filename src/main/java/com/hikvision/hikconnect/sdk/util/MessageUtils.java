/*
 * Converts the cloud's alarm records into the app's AlarmLogInfoEx, copying each field and turning
 * the numeric alarm type into an AlarmType.
 */
package com.hikvision.hikconnect.sdk.util;

import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx;
import com.hikvision.hikconnect.sdk.alarm.AlarmType;
import com.hikvision.hikconnect.sdk.pre.http.bean.message.FilterListResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageUtils {

    /** The cloud's alarm as the app shows it, its linked events with it. */
    public static AlarmLogInfoEx translateObject(FilterListResp.Alarm alarm) {
        // Stays null when the cloud sent no linked alarms; an empty list from the cloud yields an
        // empty list here.
        List<AlarmLogInfoEx> events = null;
        if (alarm.relationAlarms != null) {
            events = new ArrayList<>();
            for (FilterListResp.Alarm event : alarm.relationAlarms) {
                // Linked alarms are converted the same way, to any depth.
                events.add(translateObject(event));
            }
        }
        AlarmLogInfoEx info = new AlarmLogInfoEx(alarm.alarmId, alarm.deviceSerial, AlarmType.fromCode(alarm.alarmType),
                alarm.alarmStartTime, alarm.title, alarm.status, alarm.alarmPicUrl, alarm.crypt, alarm.checkSum,
                alarm.ext == null ? new HashMap<>() : alarm.ext, events);
        info.setCamera(alarm.channelNo, alarm.cameraName);
        return info;
    }
}
