/*
 * Lets one check cover several device kinds: isBelong tells whether a kind is in a group. For
 * example, AXIOM_PRO belongs to AXIOM, and IPC belongs only to IPC.
 */
package com.hikvision.hikconnect.sdk.pre.model.device.category;

import java.util.Arrays;
import java.util.List;

/**
 * Groups of device kinds that share a card.
 */
public enum DeviceModelGroup {
    AXIOM(DeviceModel.AXIOM_HUB, DeviceModel.AXIOM_PRO),
    ENTRANCE_DOOR(DeviceModel.ENTRANCE_GUARD),
    DOORBELL(DeviceModel.DOORBELL, DeviceModel.WIFI_DOORBELL),
    IPC(DeviceModel.IPC);

    private final List<DeviceModel> models;

    DeviceModelGroup(DeviceModel... models) {
        this.models = Arrays.asList(models);
    }

    public boolean isBelong(DeviceModel model) {
        return models.contains(model);
    }
}
