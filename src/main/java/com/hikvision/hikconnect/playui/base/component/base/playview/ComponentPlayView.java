package com.hikvision.hikconnect.playui.base.component.base.playview;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.source.PlaySource;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseComponentController;
import unnamed.ComponentCallback;
import unnamed.PlayComponent;

/**
 * One component's layer inside a play window. Its callbacks are registered with the component's
 * controller for that window, and move with it when the controller changes.
 */
public abstract class ComponentPlayView extends FrameLayout {

    private final PlayView playView;
    private BaseComponentController controller;
    private final List<ComponentCallback> callbacks = new ArrayList<>();
    protected boolean attached;

    public ComponentPlayView(PlayView playView) {
        super(playView.getContext());
        this.playView = playView;
    }

    public PlayView getPlayView() {
        return playView;
    }

    public PlaySource getPlaySource() {
        return playView.getPlaySource();
    }

    /** The component whose controller this layer shows. */
    public PlayComponent getComponent() {
        return controller == null ? null : controller.getComponent();
    }

    public void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public BaseComponentController getController() {
        return controller;
    }

    public void setController(BaseComponentController controller) {
        if (this.controller != null) {
            for (ComponentCallback callback : callbacks) {
                this.controller.removeCallback(callback);
            }
        }
        this.controller = controller;
        if (controller != null) {
            for (ComponentCallback callback : callbacks) {
                controller.addCallback(callback);
            }
        }
    }

    public void addCallback(ComponentCallback callback) {
        callbacks.add(callback);
        if (controller != null) {
            controller.addCallback(callback);
        }
    }

    /** Layers stack by level, higher above lower. */
    public int getLayerLevel() {
        return 0;
    }

    public void onAttach() {
        attached = true;
    }

    public void onDetach() {
        attached = false;
    }

    /** The controller's work for this window started (PlayComponent.notifyStarted). */
    public void onNotifyStarted() {
    }

    /** The controller's work for this window stopped (PlayComponent.notifyStopped). */
    public void onNotifyStopped() {
    }

    /** The component started; subclasses call super. */
    public void onStart() {
    }

    /** The component stopped; subclasses call super. */
    public void onStop() {
    }
}
