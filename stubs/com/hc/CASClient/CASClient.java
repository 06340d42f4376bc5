package com.hc.CASClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

import standin.Recordings;

/**
 * Stand-in for the cloud's CAS client (its search of the recordings on a device), which can't be
 * had here: answers from the "device" parts of the stand-ins' "recordings" section.
 */
public class CASClient {

    /** The cloud knows no such device channel. */
    private static final int ERROR_NO_CHANNEL = 2;

    private int lastError;

    /**
     * Appends to out, in time order, at most maxCount parts that end after the search's start and
     * begin before its stop. Returns 1 when no more follow, 0 when they do, -1 on failure.
     */
    public int serchRecordFileEx(ST_SERVER_INFO server, int session, ST_DEV_INFO dev, ST_SEARCH_RECORD_INFO search,
                                 int maxCount, List<ST_FINDFILE_V17> out, int seq) {
        JsonArray parts = Recordings.parts(search.szDevSerial, search.iChannelNo, "device");
        if (parts == null) {
            lastError = ERROR_NO_CHANNEL;
            return -1;
        }
        int count = 0;
        for (JsonElement element : parts) {
            String start = element.getAsJsonArray().get(0).getAsString();
            String stop = element.getAsJsonArray().get(1).getAsString();
            if (stop.compareTo(search.szStartTime) > 0 && start.compareTo(search.szStopTime) < 0) {
                if (count == maxCount) {
                    return 0;
                }
                ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
                file.szStartTime = start;
                file.szStopTime = stop;
                out.add(file);
                count++;
            }
        }
        return 1;
    }

    public int getLastError() {
        return lastError;
    }
}
