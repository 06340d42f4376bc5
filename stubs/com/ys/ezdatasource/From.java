package com.ys.ezdatasource;

/**
 * Stand-in for the data-source SDK's origin of a result: here every result comes from the remote (the
 * cloud stand-in).
 */
public enum From {
    REMOTE
}
