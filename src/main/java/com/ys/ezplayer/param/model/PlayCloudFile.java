package com.ys.ezplayer.param.model;

/**
 * A recording stored in the cloud; times in epoch milliseconds.
 */
public class PlayCloudFile {

    private final long startTime;
    private final long stopTime;

    public PlayCloudFile(long startTime, long stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }
}
