package com.hikvision.hikconnect.sdk.util;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** dp to px on the context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
