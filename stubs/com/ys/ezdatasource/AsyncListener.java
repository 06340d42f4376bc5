package com.ys.ezdatasource;

/**
 * Stand-in for the data-source SDK's result listener (the SDK can't be had here): a request's result or
 * error, delivered on the main thread.
 */
public interface AsyncListener {
    void onResult(Object result, From from);

    void onError(Object error);
}
