package com.hikvision.hikconnect.sdk.pre.http.bean.message;

import java.util.List;
import java.util.Map;

/**
 * The cloud's answer to an alarm query: one page of alarms, newest first, and whether more follow.
 */
public class FilterListResp {

    public List<Alarm> alarms;
    public Page page;

    /** An alarm as the cloud sends it. */
    public static class Alarm {
        public String alarmId;
        public String deviceSerial;
        public int alarmType;
        public String alarmStartTime;
        public String title;
        /** 0 unread, 1 read. */
        public int status;
        public String alarmPicUrl;
        public boolean crypt;
        public String checkSum;
        public Map<String, Object> ext;
        public List<Alarm> relationAlarms;
        public int channelNo;
        public String cameraName;
    }

    public static class Page {
        public boolean hasNext;
    }
}
