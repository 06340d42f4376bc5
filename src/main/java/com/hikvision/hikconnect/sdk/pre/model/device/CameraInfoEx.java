package com.hikvision.hikconnect.sdk.pre.model.device;

/**
 * A channel of a device.
 */
public class CameraInfoEx {

    private int channelNo;

    public int getChannelNo() {
        return channelNo;
    }
}
