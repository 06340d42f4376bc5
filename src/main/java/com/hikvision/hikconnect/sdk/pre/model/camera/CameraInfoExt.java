/*
 * Wraps a CameraInfoEx so a device's camera list can hold it; DeviceInfoExt matches cameras on the
 * channel that getChannelNo reads.
 */
package com.hikvision.hikconnect.sdk.pre.model.camera;

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx;

/**
 * A loaded camera of a device.
 */
public class CameraInfoExt {

    private final CameraInfoEx cameraInfoEx;

    public CameraInfoExt(CameraInfoEx cameraInfoEx) {
        this.cameraInfoEx = cameraInfoEx;
    }

    public CameraInfoEx getCameraInfoEx() {
        return cameraInfoEx;
    }

    public int getChannelNo() {
        return cameraInfoEx.getChannelNo();
    }
}
