package com.hikvision.hikconnect.playui.base.playview;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.PlaySource;
import com.hikvision.hikconnect.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayController;
import unnamed.R;

/**
 * One play window: the video surface, the play icon above it and the components' layers on top. It
 * shows its PlayController's status and passes a tap to every click listener.
 */
public class PlayView extends FrameLayout {

    private final ImageView surface;
    protected ImageView playIcon;
    private PlayController playController;
    private PlaySource playSource;
    private final List<View.OnClickListener> clickListeners = new ArrayList<>();
    private final List<Runnable> statusListeners = new ArrayList<>();
    private final MutableLiveData<Boolean> selectedState = new MutableLiveData<Boolean>() {
        @Override
        public void setValue(Boolean value) {
            super.setValue(value);
            setSelected(Boolean.TRUE.equals(value));
        }
    };

    public PlayView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.play_window_background);
        int border = Utils.dip2px(context, 1);
        setPadding(border, border, border, border);
        surface = new ImageView(context);
        surface.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(surface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.play_window_icon);
        playIcon.setVisibility(GONE);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(v -> {
            for (View.OnClickListener listener : new ArrayList<>(clickListeners)) {
                listener.onClick(v);
            }
        });
    }

    /** Shows the play icon while the window has a source that is neither loading nor playing. */
    public void updatePlayIcon() {
        PlayStatus status = playController == null ? null : playController.getPlayStatus();
        boolean idle = status != PlayStatus.LOADING && status != PlayStatus.PLAYING;
        playIcon.setVisibility(playSource != null && idle ? VISIBLE : GONE);
    }

    /** The player's status changed: the icon and every status listener follow. */
    public void onPlayStatusChanged() {
        updatePlayIcon();
        for (Runnable listener : new ArrayList<>(statusListeners)) {
            listener.run();
        }
    }

    public void addStatusListener(Runnable listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(Runnable listener) {
        statusListeners.remove(listener);
    }

    /** The window's adapter position, or NO_POSITION when it is in no list. */
    public int getPosition() {
        return getParent() instanceof RecyclerView
                ? ((RecyclerView) getParent()).getChildAdapterPosition(this) : RecyclerView.NO_POSITION;
    }

    public PlayController getPlayController() {
        return playController;
    }

    public void setPlayController(PlayController controller) {
        if (playController != null && playController.getPlayView() == this) {
            playController.setPlayView(null);
        }
        playController = controller;
        if (controller != null) {
            controller.setPlayView(this);
        }
        updatePlayIcon();
    }

    public PlaySource getPlaySource() {
        return playSource;
    }

    /** A new source ends the stream of the old one. */
    public void setPlaySource(PlaySource source) {
        if (playController != null && playSource != null && !playSource.equals(source)) {
            playController.stop();
        }
        playSource = source;
        updatePlayIcon();
    }

    public void onViewAttached() {
        updatePlayIcon();
    }

    /** A window that leaves the screen stops its stream; the page starts it again when it shows. */
    public void onViewDetached() {
        if (playController != null) {
            playController.stop();
        }
    }

    /** Marks the window selected or not, as its selectedState. */
    public void setSelectedItem(boolean selected) {
        selectedState.setValue(selected);
    }

    public void addClickListener(View.OnClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(View.OnClickListener listener) {
        clickListeners.remove(listener);
    }

    public MutableLiveData<Boolean> getSelectedState() {
        return selectedState;
    }

    /** The video surface the player draws into. */
    public View getPlayView() {
        return surface;
    }
}
