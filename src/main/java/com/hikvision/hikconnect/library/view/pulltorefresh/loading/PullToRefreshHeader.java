package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;

import unnamed.LoadingLayout;

/** The loading layout over the list while it refreshes from the start. */
public class PullToRefreshHeader extends LoadingLayout {

    /** NO_TIME: the header shows no time of the last refresh. */
    public enum Style {
        NO_TIME
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context);
    }
}
