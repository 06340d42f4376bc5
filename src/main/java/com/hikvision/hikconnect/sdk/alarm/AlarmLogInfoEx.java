/*
 * Carries one alarm message and its linked events, and travels between components as a Parcelable.
 * The constructor takes every field but the camera, which setCamera adds later, so channelNo is 0
 * and cameraName null until then. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because the constructor reads them back by position. Nested events go through
 * the same CREATOR. Only status changes after creation, through changeState.
 */
package com.hikvision.hikconnect.sdk.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * An alarm message as the app shows it: its type, time, read state and picture (with what decrypts
 * it), and the linked events whose pictures may stand in for its own.
 */
public class AlarmLogInfoEx implements Parcelable {

    private String alarmId;
    private String deviceSerial;
    /**
     * Parcelled by its constant name and restored with AlarmType.valueOf, so it must not be null
     * when written.
     */
    private AlarmType enumAlarmType;
    private String alarmStartTime;
    private String title;
    private int status;
    private String alarmPicUrl;
    private boolean crypt;
    private String checkSum;
    /**
     * Written with writeMap and read back as a HashMap, so its values must be types a Parcel can
     * write.
     */
    private Map<String, Object> extTypeallmap;
    private List<AlarmLogInfoEx> eventList;
    private int channelNo;
    private String cameraName;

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
        // Only ever sets 1: nothing here makes a message unread again.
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

    /** The alarm's camera: its channel on the device and its name. */
    public void setCamera(int channelNo, String cameraName) {
        this.channelNo = channelNo;
        this.cameraName = cameraName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    /**
     * readHashMap returns a raw HashMap, hence the unchecked assignment to the typed map.
     */
    @SuppressWarnings("unchecked")
    protected AlarmLogInfoEx(Parcel in) {
        // Reads back in writeToParcel's order; crypt, written as 1 or 0, is true for any nonzero
        // int.
        this(in.readString(), in.readString(), AlarmType.valueOf(in.readString()), in.readString(), in.readString(),
                in.readInt(), in.readString(), in.readInt() != 0, in.readString(),
                in.readHashMap(AlarmLogInfoEx.class.getClassLoader()), in.createTypedArrayList(CREATOR));
        // The camera comes last in the parcel, after the event list.
        setCamera(in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(deviceSerial);
        dest.writeString(enumAlarmType.name());
        dest.writeString(alarmStartTime);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeString(alarmPicUrl);
        dest.writeInt(crypt ? 1 : 0);
        dest.writeString(checkSum);
        dest.writeMap(extTypeallmap);
        // Each event is written by its own writeToParcel, so events nest with their own event
        // lists; a null list is written as -1 and read back as null.
        dest.writeTypedList(eventList);
        dest.writeInt(channelNo);
        dest.writeString(cameraName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            return new AlarmLogInfoEx[size];
        }
    };
}
