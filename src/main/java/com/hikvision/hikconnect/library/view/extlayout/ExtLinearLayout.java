/*
 * Touch dispatch goes straight to LinearLayout until an interceptor is set. After that, the
 * interceptor gets each event plus a callback that runs the normal dispatch, and its return value
 * is what the parent sees.
 */
package com.hikvision.hikconnect.library.view.extlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchEventInterceptor;

/** A LinearLayout whose touches pass through an interceptor first, when one is set. */
public class ExtLinearLayout extends LinearLayout {

    private TouchEventInterceptor touchEventInterceptor;

    public ExtLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterceptor getTouchEventInterceptor() {
        return touchEventInterceptor;
    }

    public void setTouchEventInterceptor(TouchEventInterceptor touchEventInterceptor) {
        this.touchEventInterceptor = touchEventInterceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEventInterceptor == null) {
            return super.dispatchTouchEvent(event);
        }
        // If the interceptor never calls the callback, the children never receive the event.
        return touchEventInterceptor.onInterceptTouchEvent(event, () -> super.dispatchTouchEvent(event));
    }
}
