package com.neutral.netsdk;

/**
 * Stand-in for a file the device network SDK found.
 */
public class NET_DVR_FINDDATA_V30 {
    public NET_DVR_TIME struStartTime;
    public NET_DVR_TIME struStopTime;
    public int dwFileSize;
    public byte byFileType;
}
