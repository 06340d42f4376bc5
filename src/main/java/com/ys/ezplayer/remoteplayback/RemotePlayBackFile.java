package com.ys.ezplayer.remoteplayback;

import com.ys.ezplayer.param.model.PlayCloudFile;

import java.util.Calendar;

/**
 * The part to play: its start and stop, the cloud or device file it lies in, and that file's index
 * in its list.
 */
public class RemotePlayBackFile {

    private Calendar startTime;
    private Calendar stopTime;
    private RemoteFileInfo remoteFileInfo;
    private PlayCloudFile cloudFile;
    private int index;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    public void setRemoteFileInfo(RemoteFileInfo remoteFileInfo) {
        this.remoteFileInfo = remoteFileInfo;
    }

    public void setCloudFile(PlayCloudFile cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
