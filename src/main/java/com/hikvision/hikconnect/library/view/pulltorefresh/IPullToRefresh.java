package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.view.View;

/** A view that refreshes when pulled from its start (top) or end (bottom). */
public interface IPullToRefresh {

    /** Which ends may be pulled. */
    enum Mode {
        PULL_FROM_START, BOTH, DISABLED
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    interface OnPullEventListener<V extends View> {
        void onPullEvent(State state);
    }
}
