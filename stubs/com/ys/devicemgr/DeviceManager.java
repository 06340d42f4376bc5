package com.ys.devicemgr;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx;
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInData;
import unnamed.CollectItem;

/**
 * Stand-in for the vendor's device SDK, which talks to the cloud and the devices. It serves the
 * account of stubs/data/account.json: the "devices" section (each device with its "cameras"; a
 * device with "cameraLoadFails" fails to load them; "doorOpen" is an entrance door's state, which
 * a device with "doorStatusFails" doesn't tell) and
 * the "favorites" section. Replies from the cloud or a device come on the main thread
 * REPLY_DELAY_MS after the request. The user's actions (arm, door, do-not-disturb, removing a
 * favorite) change this data in memory; an unlock only answers from the device's state.
 */
public final class DeviceManager {

    /** Camera load status: loading, loaded, failed. */
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;

    public static final long REPLY_DELAY_MS = 100;

    private static final Gson GSON = new Gson();
    private static JsonObject source;
    private static final Map<String, JsonObject> records = new LinkedHashMap<>();
    private static final Map<String, DeviceInfoExt> devices = new LinkedHashMap<>();
    private static final List<CollectItem> favorites = new ArrayList<>();
    private static final ListLoader listLoader = new ListLoader();

    private DeviceManager() {
    }

    /** Reads the data again when the stand-ins' data file was read afresh. */
    private static synchronized void load() {
        JsonObject data = StandInData.get();
        if (data == source) {
            return;
        }
        source = data;
        records.clear();
        devices.clear();
        favorites.clear();
        listLoader.holder.cameraLoadStatus.clear();
        if (data.has("devices")) {
            for (JsonElement element : data.getAsJsonArray("devices")) {
                JsonObject record = element.getAsJsonObject();
                DeviceInfoExt device = GSON.fromJson(record, DeviceInfoExt.class);
                records.put(device.getDeviceSerial(), record);
                devices.put(device.getDeviceSerial(), device);
            }
        }
        if (data.has("favorites")) {
            for (JsonElement element : data.getAsJsonArray("favorites")) {
                favorites.add(GSON.fromJson(element, CollectItem.class));
            }
        }
    }

    public static List<DeviceInfoExt> getDeviceList() {
        load();
        return new ArrayList<>(devices.values());
    }

    public static List<CollectItem> getFavorites() {
        load();
        return new ArrayList<>(favorites);
    }

    public static void removeFavorite(CollectItem favorite) {
        load();
        favorites.remove(favorite);
    }

    public static Device getDevice(String serial) {
        load();
        return new Device(serial);
    }

    public static ListLoader getListLoader() {
        load();
        return listLoader;
    }

    private static List<CameraInfoExt> readCameras(String serial) {
        List<CameraInfoExt> cameras = new ArrayList<>();
        JsonArray array = records.get(serial).getAsJsonArray("cameras");
        if (array != null) {
            for (JsonElement element : array) {
                CameraInfoEx camera = GSON.fromJson(element, CameraInfoEx.class);
                camera.setDeviceSerial(serial);
                cameras.add(new CameraInfoExt(camera));
            }
        }
        return cameras;
    }

    /** One device of the account. */
    public static final class Device {

        private final String serial;

        Device(String serial) {
            this.serial = serial;
        }

        /** The device's local record with its cameras, or null for a serial not in the account. */
        public DeviceInfoExt local() {
            DeviceInfoExt device = devices.get(serial);
            if (device != null && listLoader.holder.cameraLoadStatus.get(serial) == null) {
                device.setCameraInfoExts(readCameras(serial));
                listLoader.holder.cameraLoadStatus.put(serial, LOADED);
            }
            return device;
        }

        /** Arms (1) or disarms (0) an alarm device, or sets a recorder's do-not-disturb (1 = on). */
        public void setGlobalStatus(int status) {
            devices.get(serial).getStatusInfo().setGlobalStatus(status);
        }

        public void setSwitchStatus(String type, boolean on) {
            devices.get(serial).setSwitchStatus(type, on);
        }

        /** Opens or closes an entrance door. */
        public void setDoorOpen(boolean open) {
            records.get(serial).addProperty("doorOpen", open);
            devices.get(serial).getStatusInfo().getOptionals().setAcsDoorStatus(open ? 1 : 0);
        }

        /**
         * Asks the device for its door status; the reply comes on the main thread: true when the
         * device answered, and the door status is then known.
         */
        public void refreshStatus(final Callback<Boolean> callback) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoExt device = devices.get(serial);
                    JsonElement fails = records.get(serial).get("doorStatusFails");
                    boolean answered = device.isOnline() && (fails == null || !fails.getAsBoolean());
                    if (answered) {
                        JsonElement open = records.get(serial).get("doorOpen");
                        device.getStatusInfo().getOptionals()
                                .setAcsDoorStatus(open != null && open.getAsBoolean() ? 1 : 0);
                    }
                    callback.onResult(answered);
                }
            }, REPLY_DELAY_MS);
        }

        /** Opens lock lockIndex (0 or 1) of a channel; false when the device or lock can't. */
        public boolean unlock(int channelNo, int lockIndex) {
            DeviceInfoExt device = local();
            CameraInfoExt camera = device.getCameraInfoExt(channelNo);
            return device.isOnline() && camera != null
                    && lockIndex < camera.getCameraInfoEx().getLockNum(1);
        }
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    /** Loads the cameras of the listed devices. */
    public static final class ListLoader {

        private final ListHolder holder = new ListHolder();

        public ListHolder getHolder() {
            return holder;
        }

        public void loadCameras(final String serial, final CameraListener listener) {
            holder.cameraLoadStatus.put(serial, LOADING);
            listener.onLoadCameraStart(serial);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsonElement fails = records.get(serial).get("cameraLoadFails");
                    if (fails != null && fails.getAsBoolean()) {
                        holder.cameraLoadStatus.put(serial, FAILED);
                        listener.onLoadCameraError(serial, new IOException("cameras of " + serial));
                        return;
                    }
                    List<CameraInfoExt> cameras = readCameras(serial);
                    devices.get(serial).setCameraInfoExts(cameras);
                    holder.cameraLoadStatus.put(serial, LOADED);
                    listener.onLoadCamera(serial, cameras);
                }
            }, REPLY_DELAY_MS);
        }
    }

    public static final class ListHolder {

        private final Map<String, Integer> cameraLoadStatus = new HashMap<>();

        public Map<String, Integer> getCameraLoadStatus() {
            return cameraLoadStatus;
        }
    }

    public interface CameraListener {
        void onLoadCameraStart(String serial);

        void onLoadCamera(String serial, List<CameraInfoExt> cameras);

        void onLoadCameraError(String serial, Exception e);
    }
}
