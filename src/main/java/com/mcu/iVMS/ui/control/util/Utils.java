package com.mcu.iVMS.ui.control.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return com.hikvision.hikconnect.sdk.util.Utils.dp2px(context, dp);
    }
}
