package com.ys.ezplayer.error;

/**
 * A player error with its code.
 */
public class PlayerException extends Exception {

    /** Device network SDK errors take the player's codes from this one on. */
    private static final int NET_SDK_ERROR_BASE = 400000;

    public PlayerException(int errorCode) {
        super("player error " + errorCode);
    }

    public static int convertNetSdkError(int netSdkError) {
        return NET_SDK_ERROR_BASE + netSdkError;
    }
}
