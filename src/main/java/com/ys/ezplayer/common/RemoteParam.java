package com.ys.ezplayer.common;

import com.ys.ezplayer.param.model.PlayCloudFile;

import java.util.List;

/**
 * The app's source of cloud recordings, handed to the player module through GlobalHolder.
 */
public interface RemoteParam {

    /** The cloud recordings of a device channel that overlap [startTime, stopTime), in time order. */
    List<PlayCloudFile> getCloudFileList(String deviceSerial, int channel, long startTime, long stopTime);
}
