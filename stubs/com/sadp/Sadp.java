package com.sadp;

/**
 * Stand-in for the native SADP device-discovery SDK, which can't be had here. Its calls succeed
 * (1 or true), as the SDK answers when it runs, and its last error is 0.
 */
public class Sadp {

    private static final Sadp INSTANCE = new Sadp();

    public static Sadp getInstance() {
        return INSTANCE;
    }

    public int SADP_Clearup() {
        return 1;
    }

    public int SADP_SendInquiry() {
        return 1;
    }

    public boolean SADP_Stop() {
        return true;
    }

    public int SADP_GetLastError() {
        return 0;
    }
}
