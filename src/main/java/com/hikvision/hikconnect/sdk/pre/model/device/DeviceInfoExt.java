package com.hikvision.hikconnect.sdk.pre.model.device;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraInfo;

/**
 * A device of the account: its serial, its channels and the cameras on them.
 */
public class DeviceInfoExt {

    private String deviceSerial;
    private List<CameraInfoEx> channels = new ArrayList<>();
    private List<CameraInfo> cameras = new ArrayList<>();

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public List<CameraInfoEx> getCameraInfoExts() {
        return channels;
    }

    public List<CameraInfo> getCameraInfos() {
        return cameras;
    }
}
