/*
 * Adds no behaviour; its sole (Context, AttributeSet) constructor suits layout inflation, not new
 * ExImageView(context).
 */
package com.hikvision.hikconnect.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's ImageView, inflated from layouts. */
public class ExImageView extends ImageView {
    public ExImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
