package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout of the device list.
 */
public class CameraListLinearLayoutManager extends LinearLayoutManager {

    public CameraListLinearLayoutManager(Context context) {
        super(context);
    }
}
