/*
 * Wraps a device record from the cloud and answers status, model, type, support, switches and
 * restrictions by reading them from the inherited info record. getSwitchStatus looks a switch up
 * by the enum constant's name, so it returns null when the record has no entry under that name.
 */
package com.hikvision.hikconnect.sdk.device;

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.ys.devicemgr.model.filter.DeviceStatusInfo;
import com.ys.devicemgr.model.filter.DeviceSwitchType;

import unnamed.BaseDeviceInfo;

/**
 * A device with its state: arm and door status, support, switches and restrictions.
 */
public class DeviceInfoEx extends BaseDeviceInfo {

    public DeviceInfoEx(DeviceInfoExt info) {
        super(info);
    }

    public DeviceInfoExt getDeviceInfoExt() {
        return info;
    }

    public DeviceStatusInfo getStatusInfo() {
        return info.getStatusInfo();
    }

    public String getModel() {
        return info.getModel();
    }

    public String getDeviceType() {
        return info.getDeviceType();
    }

    public DeviceInfoExt.DeviceSupport getDeviceSupport() {
        return info.getDeviceSupport();
    }

    public Boolean getSwitchStatus(DeviceSwitchType type) {
        return info.getSwitchStatus(type.name());
    }

    public boolean isControlRestricted() {
        return info.isControlRestricted();
    }

    public boolean isUnavailable() {
        return info.isUnavailable();
    }
}
