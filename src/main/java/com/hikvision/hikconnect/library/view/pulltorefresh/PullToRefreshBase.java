/*
 * The constructor stacks the refreshable view vertically, and setLoadingLayoutCreator adds a
 * header above it and a footer below. onInterceptTouchEvent decides from the drag direction
 * whether a pull starts and stores its sign in pulling. onTouchEvent then reports pull states and,
 * on a release past the threshold, calls startRefresh. That marks the view refreshing, shows the
 * pulled end's layout and calls the listener. refreshing stays true until onRefreshComplete hides
 * both layouts and resets.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import unnamed.LoadingLayout;

/**
 * A refreshable view between a header and a footer. A pull from the top while the view shows its start
 * refreshes from the start; a pull from the bottom while it shows its end (mode BOTH, footer enabled)
 * refreshes from the end. The loading layout of the pulled end shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh {

    public interface OnRefreshListener<T extends View> {
        void onRefresh(PullToRefreshBase<T> refreshView, boolean pullFromStart);
    }

    public abstract static class LoadingLayoutCreator {
        public abstract LoadingLayout createLoadingLayout(Context context, boolean isHeader);
    }

    private final T refreshableView;
    private final int touchSlop;
    private LoadingLayout header;
    private LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean footerRefreshEnabled = true;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;
    private float downY;
    /** 1 while pulling from the start, -1 from the end, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 lets the view fill whatever the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * The old layouts are removed first, so a second call replaces them rather than stacking them.
     * Until this is called, showLoading shows nothing because header is null.
     */
    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        removeView(header);
        removeView(footer);
        header = creator.createLoadingLayout(getContext(), true);
        footer = creator.createLoadingLayout(getContext(), false);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, 0);
        addView(footer);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setFooterRefreshEnabled(boolean enabled) {
        footerRefreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes from the start, as a pull from the top would. */
    public void setRefreshing(boolean showHeader) {
        // This does nothing while a refresh is running, so the listener is not called twice.
        if (!refreshing) {
            startRefresh(true, showHeader);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLoading(null);
        pullEvent(State.RESET);
    }

    private void startRefresh(boolean fromStart, boolean show) {
        refreshing = true;
        // When show is false, neither layout appears but the listener still runs, so
        // setRefreshing(false) refreshes silently.
        showLoading(show ? (fromStart ? header : footer) : null);
        pullEvent(State.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this, fromStart);
        }
    }

    private void showLoading(LoadingLayout shown) {
        // Checking only header relies on setLoadingLayoutCreator setting both layouts together.
        if (header != null) {
            header.setVisibility(shown == header ? VISIBLE : GONE);
            footer.setVisibility(shown == footer ? VISIBLE : GONE);
        }
    }

    private void pullEvent(State state) {
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(state);
        }
    }

    /** How far a pull must go before its release refreshes. */
    private float threshold() {
        // This is 48 dp in pixels: at density 2.0, a pull must pass 96 px.
        return 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A running refresh blocks new pulls, and DISABLED leaves every touch to the children.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // With a touch slop of 8 px, a 10 px drag down at the top starts a pull from the
            // start. An upward pull also needs mode BOTH and the footer enabled. pulling then
            // stays set until the next down or release, so the gesture stays taken over.
            if (dy > touchSlop && isReadyForPullStart()) {
                pulling = 1;
            } else if (dy < -touchSlop && mode == Mode.BOTH && footerRefreshEnabled && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no pull took over get normal LinearLayout handling.
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        // Multiplying by pulling makes the distance positive in the pull's direction: an end pull
        // of -120 px times -1 gives 120.
        boolean far = (event.getY() - downY) * pulling > threshold();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            pullEvent(far ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean fromStart = pulling > 0;
            pulling = 0;
            // A cancel resets even past the threshold, so only a real release refreshes.
            if (far && event.getAction() == MotionEvent.ACTION_UP) {
                startRefresh(fromStart, true);
            } else {
                pullEvent(State.RESET);
            }
        }
        return true;
    }
}
