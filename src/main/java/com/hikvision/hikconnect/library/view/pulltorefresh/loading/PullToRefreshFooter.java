package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;

import unnamed.LoadingLayout;

/** The loading layout under the list while it loads more from the end. */
public class PullToRefreshFooter extends LoadingLayout {

    public PullToRefreshFooter(Context context) {
        super(context);
    }
}
