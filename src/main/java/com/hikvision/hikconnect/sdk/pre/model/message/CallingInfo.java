package com.hikvision.hikconnect.sdk.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call from a device's door station, as the cloud sends it: when it rang, whether and by whom it was
 * handled, and its snapshot (encrypted when crypt is not 0).
 */
public class CallingInfo implements Parcelable {

    public String callingId;
    /** yyyy-MM-dd HH:mm:ss */
    public String callingTime;
    /** 2 handled. */
    public int callingStatus;
    /** Who handled the call. */
    public String hanlder;
    /** JSON, with "handler" when someone listened. */
    public String customInfo;
    /** 0 unread. */
    public int msgStatus;
    public String picUrl;
    public int crypt;
    public String deviceSerial;
    public String checksum;

    public CallingInfo() {
    }

    protected CallingInfo(Parcel in) {
        callingId = in.readString();
        callingTime = in.readString();
        callingStatus = in.readInt();
        hanlder = in.readString();
        customInfo = in.readString();
        msgStatus = in.readInt();
        picUrl = in.readString();
        crypt = in.readInt();
        deviceSerial = in.readString();
        checksum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callingId);
        dest.writeString(callingTime);
        dest.writeInt(callingStatus);
        dest.writeString(hanlder);
        dest.writeString(customInfo);
        dest.writeInt(msgStatus);
        dest.writeString(picUrl);
        dest.writeInt(crypt);
        dest.writeString(deviceSerial);
        dest.writeString(checksum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallingInfo> CREATOR = new Creator<CallingInfo>() {
        @Override
        public CallingInfo createFromParcel(Parcel in) {
            return new CallingInfo(in);
        }

        @Override
        public CallingInfo[] newArray(int size) {
            return new CallingInfo[size];
        }
    };
}
