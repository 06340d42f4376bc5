package com.ys.ezplayer.param;

import com.neutral.netsdk.HCNetSDK;

/**
 * A device the player talks to, with its login over the device's network SDK.
 */
public class DeviceParam {

    private final String deviceSerial;
    private int loginId = -1;

    public DeviceParam(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** Logs in; a failed login leaves the login id at -1. */
    public void login() {
        loginId = HCNetSDK.getInstance().NET_DVR_Login(deviceSerial);
    }

    public int getLoginId() {
        return loginId;
    }

    public void logout() {
        if (loginId != -1) {
            HCNetSDK.getInstance().NET_DVR_Logout(loginId);
            loginId = -1;
        }
    }
}
