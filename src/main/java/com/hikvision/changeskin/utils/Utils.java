package com.hikvision.changeskin.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import unnamed.SkinRuntime;

/**
 * What the skin bases apply to a whole screen: the skin's window background, and display metrics
 * that keep text at its own size whatever the system font scale.
 */
public final class Utils {

    private Utils() {
    }

    /** Sets the current skin's variant of the theme's window background. */
    public static void applySkin(Activity activity) {
        TypedValue value = new TypedValue();
        // Unresolved, so the variant is looked up for the resource the theme names.
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, false)
                && value.type == TypedValue.TYPE_REFERENCE) {
            Resources res = activity.getResources();
            int id = SkinRuntime.Holder.INSTANCE.getSkinId(res, value.data);
            activity.getWindow().setBackgroundDrawable(res.getDrawable(id, activity.getTheme()));
        }
    }

    /** Holds the resources' font scale at 1, updating them with the metrics when it was not. */
    public static void applyDisplayMetrics(Resources res, DisplayMetrics metrics) {
        if (res.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration(res.getConfiguration());
            config.fontScale = 1f;
            res.updateConfiguration(config, metrics);
        }
    }
}
