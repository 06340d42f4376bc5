/*
 * Holds one recording found on the device, filled field by field through setters. Of its fields
 * only the start and stop times can be read back, as Calendar values.
 */
package com.ys.ezplayer.remoteplayback;

import java.util.Calendar;

/**
 * A recording found on the device.
 */
public class RemoteFileInfo {

    private long fileSize;
    private int fileType;
    private String fileName;
    private Calendar startTime;
    private Calendar stopTime;
    private int isCrypt;
    private String checkSum;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The getters return the stored Calendar objects themselves, so a caller that changes one also
     * changes this record's time.
     */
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

    public void setIsCrypt(int isCrypt) {
        this.isCrypt = isCrypt;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }
}
