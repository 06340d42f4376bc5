/*
 * Drives one playback window. Play, pause and seek calls go to the window's player only when it is
 * a PlaybackPlayController, and otherwise do nothing. Play status changes come in through
 * onPlayStatusChanged and are passed to both kinds of callback. The record hooks are overridden so
 * that record starts and stops reach those callbacks too. It owns a RecordController and a
 * CaptureController and destroys them with itself.
 */
package unnamed;

import com.hikvision.hikconnect.playui.common.PlayStatus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A playback window's controller: plays, pauses, stops and seeks through the window's
 * PlaybackPlayController, records and captures what the window shows, and tells the registered
 * PlaybackCallbacks and PlaybackPlayViewCallbacks of every play status and record change.
 */
public class PlaybackController extends BaseComponentController {

    private final RecordController recordController;
    private final CaptureController captureController;

    public PlaybackController(PlayContext context) {
        super(context);
        // Subclassed inline so that each start or stop reaches this controller's playback and view
        // callbacks as well. The base hooks have already told the RecordListeners by then.
        recordController = new RecordController(context) {
            @Override
            public void onRecordStarted() {
                super.onRecordStarted();
                for (PlaybackCallback callback : playbackCallbacks()) {
                    // No scene is known here, so it passes null. Success is always true because
                    // the hook runs only after startRecord succeeded.
                    callback.onRecordStarted(null, true);
                }
                for (PlaybackPlayViewCallback callback : viewCallbacks()) {
                    callback.onRecordUpdate("", true);
                }
            }

            @Override
            public void onRecordStopped() {
                super.onRecordStopped();
                for (PlaybackCallback callback : playbackCallbacks()) {
                    callback.onRecordStopped();
                }
                for (PlaybackPlayViewCallback callback : viewCallbacks()) {
                    callback.onRecordRefresh();
                }
            }
        };
        captureController = new CaptureController(context);
    }

    private PlaybackPlayController player() {
        PlayController player = getPlayView().getPlayController();
        // Returns null when the window has no controller or one of another kind, since instanceof
        // is false for null.
        return player instanceof PlaybackPlayController ? (PlaybackPlayController) player : null;
    }

    public boolean isPlaying() {
        // Only PLAYING counts, so this is false while loading or paused.
        return getPlayStatus() == PlayStatus.PLAYING;
    }

    public boolean isRecording() {
        return recordController.getRecordStatus();
    }

    public RecordController getRecordController() {
        return recordController;
    }

    public CaptureController getCaptureController() {
        return captureController;
    }

    /** The recording's time shown now, or null when nothing plays. */
    public Calendar getPlayTime() {
        PlaybackPlayController player = player();
        return player == null ? null : player.getPlayTime();
    }

    /** Plays from the given time to the source's end. */
    public void seekTo(Calendar time) {
        PlaybackPlayController player = player();
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    protected void onPlayStatusChanged(PlayStatus status) {
        super.onPlayStatusChanged(status);
        for (PlaybackCallback callback : playbackCallbacks()) {
            // Any status other than LOADING, PLAYING and PAUSE is reported as stopped, for example
            // STOP or FAILURE.
            switch (status) {
                case LOADING:
                    callback.onPlayLoading();
                    break;
                case PLAYING:
                    callback.onPlayStarted();
                    break;
                case PAUSE:
                    callback.onPlayPaused();
                    break;
                default:
                    callback.onPlayStopped();
                    break;
            }
        }
        for (PlaybackPlayViewCallback callback : viewCallbacks()) {
            if (status == PlayStatus.LOADING) {
                callback.onLoading();
            } else if (status == PlayStatus.PLAYING) {
                callback.onPlaying();
            } else if (status == PlayStatus.PAUSE) {
                callback.onPause();
            } else {
                // The views use idle where the playback callbacks use stopped, and both follow the
                // same grouping.
                callback.onIdle();
            }
        }
    }

    @Override
    public void onDestroyComponents() {
        // This controller created both, so it destroys them before its own teardown.
        recordController.onDestroyComponents();
        captureController.onDestroyComponents();
        super.onDestroyComponents();
    }

    /**
     * Builds a fresh filtered list on each call. A callback that implements both interfaces is in
     * this list and in playbackCallbacks, so it gets both kinds of event.
     */
    private ArrayList<PlaybackPlayViewCallback> viewCallbacks() {
        ArrayList<PlaybackPlayViewCallback> list = new ArrayList<>();
        for (ComponentCallback callback : getCallbacks()) {
            if (callback instanceof PlaybackPlayViewCallback) {
                list.add((PlaybackPlayViewCallback) callback);
            }
        }
        return list;
    }

    /** The registered layers and pages that hear of playback. */
    private ArrayList<PlaybackCallback> playbackCallbacks() {
        ArrayList<PlaybackCallback> list = new ArrayList<>();
        for (ComponentCallback callback : getCallbacks()) {
            if (callback instanceof PlaybackCallback) {
                list.add((PlaybackCallback) callback);
            }
        }
        return list;
    }
}
