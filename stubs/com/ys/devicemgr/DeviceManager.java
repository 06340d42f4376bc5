package com.ys.devicemgr;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;

import standin.StandInData;

/**
 * Stand-in for the device manager SDK, which can't be had here: the account's devices are the
 * "devices" list of the stand-ins' data file, looked up by "deviceSerial".
 */
public final class DeviceManager {

    private DeviceManager() {
    }

    public static Device getDevice(String deviceSerial) {
        DeviceInfoExt found = null;
        if (StandInData.get().has("devices")) {
            for (JsonElement entry : StandInData.get().getAsJsonArray("devices")) {
                JsonObject device = entry.getAsJsonObject();
                if (device.has("deviceSerial") && device.get("deviceSerial").getAsString().equals(deviceSerial)) {
                    found = new Gson().fromJson(device, DeviceInfoExt.class);
                }
            }
        }
        return new Device(found);
    }

    /** A device as the manager holds it; local() is its model, null for an unknown serial. */
    public static final class Device {
        private final DeviceInfoExt local;

        Device(DeviceInfoExt local) {
            this.local = local;
        }

        public DeviceInfoExt local() {
            return local;
        }
    }
}
