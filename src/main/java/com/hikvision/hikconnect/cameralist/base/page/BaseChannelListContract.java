package com.hikvision.hikconnect.cameralist.base.page;

import android.content.Context;

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;

import java.util.List;

import unnamed.BaseDeviceInfo;

/**
 * The device list page: its view and presenter.
 */
public interface BaseChannelListContract {

    interface View {

        Context getContext();

        /** Shows the rows the presenter builds now. */
        void refreshItems();

        void onLoadCameraStart(String deviceSerial);

        void onLoadCamera(String deviceSerial, List<CameraInfoExt> cameraInfoList);

        void onLoadCameraError(String deviceSerial, Exception e);
    }

    interface Presenter {

        /** Reads the account's devices, shows them and loads what they need. */
        void start();

        /** Asks an entrance device for its door status (DoorStatusCache) and shows the answer. */
        void loadDoorStatus(BaseDeviceInfo device);

        int getSpanCount();

        boolean isDividerEnabled();

        boolean isGroupEnabled();

        boolean isHeaderEnabled();

        boolean isFavoriteShown();

        void addFavoriteTitle(List<Object> infoList, String title);

        void addFavoriteSection(List<Object> infoList, List<BaseDeviceInfo> deviceInfoList);

        List<Object> buildItems();
    }
}
