/*
 * Forwards dp-to-pixel conversion to the SDK's Utils, so both packages round the same way.
 */
package com.mcu.iVMS.ui.control.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return com.hikvision.hikconnect.sdk.util.Utils.dip2px(context, dp);
    }
}
