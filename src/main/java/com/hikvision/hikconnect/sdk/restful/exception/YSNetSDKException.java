package com.hikvision.hikconnect.sdk.restful.exception;

/**
 * A cloud request's failure: the server's error code, or a local code such as 99991 (no network).
 */
public class YSNetSDKException extends Exception {

    private final int errorCode;

    public YSNetSDKException(int errorCode) {
        super("error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
