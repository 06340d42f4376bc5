/*
 * Static helpers for dp-to-pixel conversion and short toasts.
 */
package com.hikvision.hikconnect.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Screen sizes and toasts.
 */
public final class Utils {

    private Utils() {
    }

    /** dp to px on the context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 5 dp at density
        // 1.5 is 7.5, plus 0.5 is 8.0, so 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
