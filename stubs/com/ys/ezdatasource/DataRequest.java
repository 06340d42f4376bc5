package com.ys.ezdatasource;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the data-source SDK's request: asyncGet asks the remote after the caller's turn on the
 * main thread, as a network answer would arrive, and hands the result (or the exception thrown) to the
 * listener there. A null listener sends the request and ignores the answer.
 */
public abstract class DataRequest {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Asks the remote; throws the remote's error. */
    protected abstract Object remote() throws Exception;

    public void asyncGet(AsyncListener listener) {
        HANDLER.post(() -> {
            Object result;
            try {
                result = remote();
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
                return;
            }
            if (listener != null) {
                listener.onResult(result, From.REMOTE);
            }
        });
    }

    /** Asks the remote only; this stand-in has no cache, so it is asyncGet. */
    public void asyncRemote(AsyncListener listener) {
        asyncGet(listener);
    }
}
