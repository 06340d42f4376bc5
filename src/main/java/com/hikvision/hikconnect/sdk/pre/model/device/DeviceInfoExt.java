/*
 * Holds one device as the cloud describes it, plus the cameras loaded for it, and answers lookups
 * on both. Switch states live in a map keyed by switch name; setSwitchStatus sets them, and
 * getSwitchStatus returns null for a name with no entry. Cameras live in a list that
 * setCameraInfoExts replaces as a whole and getCameraInfoExt searches by channel number. The
 * status and support objects start as empty instances rather than null.
 */
package com.hikvision.hikconnect.sdk.pre.model.device;

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.ys.devicemgr.model.filter.DeviceStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device of the account as the cloud serves it, with the cameras loaded for it so far.
 */
public class DeviceInfoExt {

    private String deviceSerial;
    private String name;
    private DeviceModel deviceModel;
    /** The product model, e.g. of an Axiom panel. */
    private String model;
    /** The device type, e.g. of an entrance terminal. */
    private String deviceType;
    private boolean online;
    private boolean shared;
    private boolean sharedDevice;
    private boolean upgrade;
    private boolean redDot;
    private boolean unavailable;
    private boolean controlRestricted;
    private int channelNum;
    private boolean channelFolded;
    private String shareInfo;
    private DeviceStatusInfo statusInfo = new DeviceStatusInfo();
    private DeviceSupport deviceSupport = new DeviceSupport();
    /**
     * DeviceInfoEx reads this map by DeviceSwitchType constant names, so entries must use those
     * names to be found there.
     */
    private Map<String, Boolean> switches = new HashMap<>();
    /**
     * Marked transient, so serializing the device leaves the loaded cameras out; they are filled
     * in separately through setCameraInfoExts.
     */
    private transient List<CameraInfoExt> cameraInfoExts = new ArrayList<>();

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getName() {
        return name;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isSharedDevice() {
        return sharedDevice;
    }

    public boolean hasUpgrade() {
        return upgrade;
    }

    public boolean hasRedDot() {
        return redDot;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public boolean isControlRestricted() {
        return controlRestricted;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public boolean isChannelFolded() {
        return channelFolded;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public DeviceStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public DeviceSupport getDeviceSupport() {
        return deviceSupport;
    }

    /** The switch's state, or null when the device has no such switch. */
    public Boolean getSwitchStatus(String type) {
        return switches.get(type);
    }

    public void setSwitchStatus(String type, boolean on) {
        // Overwrites any earlier state stored under the same name.
        switches.put(type, on);
    }

    public List<CameraInfoExt> getCameraInfoExts() {
        return cameraInfoExts;
    }

    public void setCameraInfoExts(List<CameraInfoExt> cameraInfoExts) {
        // Keeps the given list itself without copying it, so later changes to the caller's list
        // show here. A null list makes getCameraInfoExt throw a NullPointerException.
        this.cameraInfoExts = cameraInfoExts;
    }

    /**
     * Scans the list and returns the first camera whose channel matches, or null when none
     * matches. For example, with cameras on channels 1 and 2, asking for 3 gives null.
     */
    public CameraInfoExt getCameraInfoExt(int channelNo) {
        for (CameraInfoExt camera : cameraInfoExts) {
            if (camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return null;
    }

    /** What the device supports: 1 = supported. */
    public static class DeviceSupport {

        private int supportDisturbMode;
        private int supportDisturbNewMode;

        public int getSupportDisturbMode() {
            return supportDisturbMode;
        }

        public int getSupportDisturbNewMode() {
            return supportDisturbNewMode;
        }
    }
}
