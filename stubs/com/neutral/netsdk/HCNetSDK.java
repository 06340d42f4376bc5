/*
 * Answers device searches from the shared recordings data: a login succeeds only for a serial the
 * data holds, and logins and find handles draw ids from one counter. A find keeps the parts that
 * overlap the condition's times and gives one part per poll after its first, then
 * NET_DVR_NOMOREFILE, or NET_DVR_FILE_NOFIND when none overlapped. Times compare as zero-padded
 * text, so string order is time order.
 */
package com.neutral.netsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Recordings;

/**
 * Stand-in for the device's network SDK, which can't be had here: logs in to the devices of the
 * stand-ins' "recordings" section and finds their "device" parts. A find is still busy at its first
 * poll, as on a device.
 */
public class HCNetSDK {

    public static final int NET_DVR_FILE_SUCCESS = 1000;
    public static final int NET_DVR_FILE_NOFIND = 1001;
    public static final int NET_DVR_ISFINDING = 1002;
    public static final int NET_DVR_NOMOREFILE = 1003;

    private static final int ERROR_CHANNEL = 4;
    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Map<Integer, String> logins = new HashMap<>();
    private final Map<Integer, Find> finds = new HashMap<>();
    private int nextId;
    private int lastError;

    private static class Find {
        final List<String[]> parts = new ArrayList<>();
        int next = -1;
    }

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /** Returns the login id, or -1 for a device the data doesn't hold. */
    public synchronized int NET_DVR_Login(String deviceSerial) {
        if (!Recordings.hasDevice(deviceSerial)) {
            return -1;
        }
        logins.put(++nextId, deviceSerial);
        return nextId;
    }

    public synchronized boolean NET_DVR_Logout(int loginId) {
        return logins.remove(loginId) != null;
    }

    /** Returns a find handle over the channel's parts that overlap the condition's times, or -1. */
    public synchronized int NET_DVR_FindFile_V30(int loginId, NET_DVR_FILECOND cond) {
        JsonArray parts = Recordings.parts(logins.get(loginId), cond.lChannel, "device");
        if (parts == null) {
            lastError = ERROR_CHANNEL;
            return -1;
        }
        String from = text(cond.struStartTime);
        String to = text(cond.struStopTime);
        Find find = new Find();
        for (JsonElement element : parts) {
            String start = element.getAsJsonArray().get(0).getAsString();
            String stop = element.getAsJsonArray().get(1).getAsString();
            if (stop.compareTo(from) > 0 && start.compareTo(to) < 0) {
                find.parts.add(new String[]{start, stop});
            }
        }
        finds.put(++nextId, find);
        return nextId;
    }

    public synchronized int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        Find find = finds.get(findHandle);
        if (find.next++ < 0) {
            return NET_DVR_ISFINDING;
        }
        if (find.parts.isEmpty()) {
            return NET_DVR_FILE_NOFIND;
        }
        if (find.next > find.parts.size()) {
            return NET_DVR_NOMOREFILE;
        }
        String[] part = find.parts.get(find.next - 1);
        data.struStartTime = time(part[0]);
        data.struStopTime = time(part[1]);
        return NET_DVR_FILE_SUCCESS;
    }

    public synchronized boolean NET_DVR_FindClose_V30(int findHandle) {
        return finds.remove(findHandle) != null;
    }

    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }

    private static String text(NET_DVR_TIME t) {
        return String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d", t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
    }

    private static NET_DVR_TIME time(String text) {
        NET_DVR_TIME t = new NET_DVR_TIME();
        t.dwYear = Integer.parseInt(text.substring(0, 4));
        t.dwMonth = Integer.parseInt(text.substring(5, 7));
        t.dwDay = Integer.parseInt(text.substring(8, 10));
        t.dwHour = Integer.parseInt(text.substring(11, 13));
        t.dwMinute = Integer.parseInt(text.substring(14, 16));
        t.dwSecond = Integer.parseInt(text.substring(17, 19));
        return t;
    }
}
