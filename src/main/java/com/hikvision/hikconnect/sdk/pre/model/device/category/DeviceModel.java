package com.hikvision.hikconnect.sdk.pre.model.device.category;

/**
 * The kinds of device the account can hold.
 */
public enum DeviceModel {
    IPC, YS_LC1, DVR, NVR, ALARM_HOST, AXIOM_HUB, AXIOM_PRO, ENTRANCE_GUARD, VIS, DOORBELL, WIFI_DOORBELL, PYRONIX
}
