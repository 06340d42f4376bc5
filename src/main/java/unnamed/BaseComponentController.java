package unnamed;

import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.ComponentKey;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.LivePlaySource;

import java.util.ArrayList;
import java.util.List;

/**
 * A component's controller for one play window, made by PlayComponent.createComponent. Views and pages
 * register callbacks with it; onCreateComponents runs once every component of the window is attached.
 */
public class BaseComponentController {

    private final PlayContext context;
    private final List<ComponentCallback> callbacks = new ArrayList<>();
    private final Runnable statusListener = () -> onPlayStatusChanged(getPlayStatus());

    public BaseComponentController(PlayContext context) {
        this.context = context;
        context.getPlayView().addStatusListener(statusListener);
    }

    public PlayView getPlayView() {
        return context.getPlayView();
    }

    /** The controller that the component with [key] made for the same window. */
    public BaseComponentController getComponent(ComponentKey key) {
        for (PlayComponent component : getComponent().getComponents()) {
            if (component.getComponentKey() == key) {
                return component.getControllerMap().get(context.getPlayView());
            }
        }
        return null;
    }

    /** The window's place in the page's list of windows. */
    public int getPosition() {
        return context.getPlayView().getPosition();
    }

    public CameraInfo getCameraInfo() {
        return context.getPlayView().getPlaySource() instanceof LivePlaySource
                ? ((LivePlaySource) context.getPlayView().getPlaySource()).getCameraInfo() : null;
    }

    public PlayStatus getPlayStatus() {
        PlayController player = context.getPlayView().getPlayController();
        return player == null ? PlayStatus.STOP : player.getPlayStatus();
    }

    /** Video plays: its picture can be recorded, captured and talked over. */
    public boolean isPlaybackAvailable() {
        return getPlayStatus() == PlayStatus.PLAYING;
    }

    public void startPlay() {
        PlayController player = context.getPlayView().getPlayController();
        if (player != null) {
            player.startPlay(false);
        }
    }

    public void pausePlay() {
        PlayController player = context.getPlayView().getPlayController();
        if (player != null) {
            player.pausePlay();
        }
    }

    public void stopPlay() {
        PlayController player = context.getPlayView().getPlayController();
        if (player != null) {
            player.stop();
        }
    }

    /** The window's player changed status: the views hear of it. Overrides call super. */
    protected void onPlayStatusChanged(PlayStatus status) {
        for (ComponentCallback callback : new ArrayList<>(callbacks)) {
            if (callback instanceof PlayViewListener) {
                PlayViewListener listener = (PlayViewListener) callback;
                if (status == PlayStatus.PLAYING) {
                    listener.onPlayStarted();
                } else if (status == PlayStatus.LOADING) {
                    listener.refreshIntercomAndPlay();
                } else {
                    listener.onPlayEnded();
                }
            }
            if (callback instanceof ZoomCallback) {
                ZoomCallback listener = (ZoomCallback) callback;
                if (status == PlayStatus.PLAYING) {
                    listener.onPlayStarted();
                } else if (status == PlayStatus.PAUSE) {
                    listener.onPlayPaused();
                } else if (status == PlayStatus.STOP) {
                    listener.onPlayStopped();
                }
            }
        }
    }

    public PlayComponent getComponent() {
        return context.getComponent();
    }

    public List<ComponentCallback> getCallbacks() {
        return callbacks;
    }

    public void addCallback(ComponentCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ComponentCallback callback) {
        callbacks.remove(callback);
    }

    /** Every component of the window is attached: siblings can be looked up. Overrides call super. */
    public void onCreateComponents() {
    }

    /** The window is gone: nothing hears from this controller any more. Overrides call super. */
    public void onDestroyComponents() {
        context.getPlayView().removeStatusListener(statusListener);
        callbacks.clear();
    }
}
