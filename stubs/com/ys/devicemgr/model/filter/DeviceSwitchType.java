package com.ys.devicemgr.model.filter;

/**
 * Stand-in for the device SDK's switch types; a device's switches are named by these in
 * stubs/data/account.json.
 */
public enum DeviceSwitchType {
    ALARM_REMIND_MODE
}
