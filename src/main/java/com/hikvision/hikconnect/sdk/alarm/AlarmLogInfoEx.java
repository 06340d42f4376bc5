package com.hikvision.hikconnect.sdk.alarm;

import java.util.List;
import java.util.Map;

/**
 * An alarm message as the app shows it: its type, time, read state and picture (with what decrypts
 * it), and the linked events whose pictures may stand in for its own.
 */
public class AlarmLogInfoEx {

    private String alarmId;
    private String deviceSerial;
    private AlarmType enumAlarmType;
    private String alarmStartTime;
    private String title;
    private int status;
    private String alarmPicUrl;
    private boolean crypt;
    private String checkSum;
    private Map<String, Object> extTypeallmap;
    private List<AlarmLogInfoEx> eventList;

    public AlarmLogInfoEx(String alarmId, String deviceSerial, AlarmType enumAlarmType, String alarmStartTime,
            String title, int status, String alarmPicUrl, boolean crypt, String checkSum,
            Map<String, Object> extTypeallmap, List<AlarmLogInfoEx> eventList) {
        this.alarmId = alarmId;
        this.deviceSerial = deviceSerial;
        this.enumAlarmType = enumAlarmType;
        this.alarmStartTime = alarmStartTime;
        this.title = title;
        this.status = status;
        this.alarmPicUrl = alarmPicUrl;
        this.crypt = crypt;
        this.checkSum = checkSum;
        this.extTypeallmap = extTypeallmap;
        this.eventList = eventList;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public AlarmType getEnumAlarmType() {
        return enumAlarmType;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    /** A doorbell's own title. */
    public String getTitle() {
        return title;
    }

    /** 0 unread. */
    public int getStatus() {
        return status;
    }

    /** Marks the message read here; the cloud is told apart. */
    public void changeState() {
        status = 1;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    /** Whether the picture is encrypted with the device's verification code. */
    public boolean getCrypt() {
        return crypt;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public Map<String, Object> getExtTypeallmap() {
        return extTypeallmap;
    }

    public List<AlarmLogInfoEx> getEventList() {
        return eventList;
    }
}
