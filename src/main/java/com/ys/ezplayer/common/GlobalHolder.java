package com.ys.ezplayer.common;

/**
 * What the player module needs from the app, set by the app's start.
 */
public class GlobalHolder {

    /** Where cloud recordings come from. */
    public static RemoteParam remoteParam;
}
