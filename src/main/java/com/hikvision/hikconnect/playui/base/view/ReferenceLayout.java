package com.hikvision.hikconnect.playui.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Holds the overlay pages and lays each out by its own layout params within the play area: the
 * reference rect, given in the coordinates of the view named by referenceId; a page of BelowAreaParams
 * takes the space below it. Without a rect the pages are laid out as in a FrameLayout.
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

    /** The part of this layout a page takes: the area, or below it for a page of BelowAreaParams. */
    private Rect area(View page, Rect area) {
        return page.getLayoutParams() instanceof BelowAreaParams
                ? new Rect(0, area.bottom, getMeasuredWidth(), getMeasuredHeight()) : area;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Rect area = area();
        if (area != null) {
            for (int i = 0; i < getChildCount(); i++) {
                Rect own = area(getChildAt(i), area);
                measureChildWithMargins(getChildAt(i), MeasureSpec.makeMeasureSpec(own.width(), MeasureSpec.EXACTLY), 0,
                        MeasureSpec.makeMeasureSpec(Math.max(0, own.height()), MeasureSpec.EXACTLY), 0);
            }
        }
    }

    /** Each page is placed in its part by its own layout params: its size, gravity and margins. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect area = area();
        if (area == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            LayoutParams params = (LayoutParams) page.getLayoutParams();
            Rect own = area(page, area);
            Rect place = new Rect();
            Gravity.apply(params.gravity == -1 ? Gravity.TOP | Gravity.START : params.gravity,
                    page.getMeasuredWidth(), page.getMeasuredHeight(), new Rect(own.left + params.leftMargin,
                            own.top + params.topMargin, own.right - params.rightMargin, own.bottom - params.bottomMargin),
                    place, getLayoutDirection());
            page.layout(place.left, place.top, place.right, place.bottom);
        }
    }

    /** Layout params of a page placed below the area, as wide as this layout, instead of in the area. */
    public static class BelowAreaParams extends LayoutParams {

        public BelowAreaParams(int width, int height) {
            super(width, height);
        }
    }
}
