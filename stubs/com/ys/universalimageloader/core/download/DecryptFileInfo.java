package com.ys.universalimageloader.core.download;

/**
 * Stand-in for the image loader fork's decrypt info (the fork can't be had here): the device whose
 * verification code decrypts a picture, and the code's checksum the picture carries.
 */
public class DecryptFileInfo {

    final String deviceSerial;
    final String checkSum;

    public DecryptFileInfo(String deviceSerial, String checkSum) {
        this.deviceSerial = deviceSerial;
        this.checkSum = checkSum;
    }
}
