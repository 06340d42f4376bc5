/*
 * Slides the content child left by translation to reveal the action child beneath it, never
 * farther than the action's width. onInterceptTouchEvent takes over a gesture once the finger has
 * moved horizontally more than the touch slop. onTouchEvent then follows the finger and, on
 * release, snaps the row open or shut at the halfway mark; open keeps that state between gestures.
 */
package com.hikvision.hikconnect.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that a swipe to the left slides open: its first child is the action button lying at the
 * row's end, its last child the content above it. A tap on the action closes the row again.
 */
public class SwipeDragLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipe();

        void onActionClick();
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    private float downX;
    private boolean dragging;
    /**
     * True when the content rests at minus the action's width; onTouchEvent starts each drag from
     * that point.
     */
    private boolean open;

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one child when inflation ends; with no children, getChildAt(0) returns
        // null and this line throws.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slide(false);
                if (swipeListener != null) {
                    swipeListener.onActionClick();
                }
            }
        });
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int actionWidth() {
        return getChildAt(0).getWidth();
    }

    private void slide(boolean open) {
        this.open = open;
        content().setTranslationX(open ? -actionWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returns true only after a move past the slop, so taps still reach the children,
        // including the action button.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // For example, with an action width of 200 on an open row, a finger that went down at 300
        // and is now at 380 gives -200 + 80 = -120, which ACTION_MOVE clamps to the range -200 to
        // 0.
        float offset = (open ? -actionWidth() : 0) + ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationX(Math.max(-actionWidth(), Math.min(0, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasOpen = open;
                // Snaps open when the content sits past half the action's width: with a width of
                // 200, -120 < -100 opens the row and -80 closes it.
                slide(content().getTranslationX() < -actionWidth() / 2f);
                if (open && !wasOpen && swipeListener != null) {
                    swipeListener.onSwipe();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
