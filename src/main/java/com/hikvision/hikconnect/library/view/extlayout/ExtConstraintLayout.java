package com.hikvision.hikconnect.library.view.extlayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.TouchEventInterceptor;

/**
 * A ConstraintLayout whose touch events pass through an interceptor first: it runs the layout's own
 * dispatch when it wants, and its answer says whether the layout took the event.
 */
public class ExtConstraintLayout extends ConstraintLayout {

    private TouchEventInterceptor touchEventInterceptor;

    public ExtConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterceptor getTouchEventInterceptor() {
        return touchEventInterceptor;
    }

    public void setTouchEventInterceptor(TouchEventInterceptor touchEventInterceptor) {
        this.touchEventInterceptor = touchEventInterceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventInterceptor == null) {
            return super.dispatchTouchEvent(ev);
        }
        return touchEventInterceptor.onInterceptTouchEvent(ev, () -> super.dispatchTouchEvent(ev));
    }
}
