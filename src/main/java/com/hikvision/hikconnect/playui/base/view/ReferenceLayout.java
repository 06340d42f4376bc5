package com.hikvision.hikconnect.playui.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Holds the overlay pages and lays them out over the play area: the reference rect, given in the
 * coordinates of the view named by referenceId. Without a rect the pages fill the layout.
 */
public class ReferenceLayout extends FrameLayout {

    private int referenceId = View.NO_ID;
    private final Rect referenceRect = new Rect();

    public ReferenceLayout(Context context) {
        super(context);
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceRect(Rect rect) {
        if (rect != null && !rect.equals(referenceRect)) {
            referenceRect.set(rect);
            requestLayout();
        }
    }

    /** The reference rect in this layout's coordinates, or null when there is none. */
    private Rect area() {
        if (referenceRect.isEmpty() || !(getParent() instanceof View)) {
            return null;
        }
        Rect area = new Rect(referenceRect);
        View parent = (View) getParent();
        View view = parent.findViewById(referenceId);
        while (view != null && view != parent) {
            area.offset(view.getLeft(), view.getTop());
            ViewParent next = view.getParent();
            view = next instanceof View ? (View) next : null;
        }
        area.offset(-getLeft(), -getTop());
        return area;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Rect area = area();
        if (area != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(area.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(area.height(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect area = area();
        if (area == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(area.left, area.top, area.right, area.bottom);
        }
    }
}
