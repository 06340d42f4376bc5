package unnamed;

import android.widget.ImageView;

import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.PlaybackSource;

import java.util.ArrayList;
import java.util.Calendar;

import standin.StandInPlayer;

/**
 * The player of a playback window: plays the window's PlaybackSource on the native player (a stand-in
 * here) from the source's start, or from a time sought, to its end. The first start searches the
 * recording and reports it in the source's searchStatus. Every status change goes to the registered
 * PlaybackComponents; recording and capture work on what the window shows.
 */
public class PlaybackController extends BaseComponentController {

    private final PlayContext playContext;
    private PlayStatus playStatus = PlayStatus.STOP;
    private StandInPlayer player;
    private final RecordController recordController;
    private final CaptureController captureController;

    public PlaybackController(PlayContext context) {
        super(context);
        playContext = context;
        recordController = new RecordController(context) {
            @Override
            public void onRecordStarted() {
                for (PlaybackComponent callback : playbackCallbacks()) {
                    callback.onRecordStarted(null, true);
                }
            }

            @Override
            public void onRecordStopped() {
                for (PlaybackComponent callback : playbackCallbacks()) {
                    callback.onRecordStopped();
                }
            }
        };
        captureController = new CaptureController(context);
    }

    private PlaybackSource source() {
        return (PlaybackSource) playContext.getPlayView().getPlaySource();
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public boolean isPlaying() {
        return playStatus == PlayStatus.PLAYING;
    }

    /** Record and capture work only on a playing picture. */
    public boolean isPlaybackAvailable() {
        return isPlaying();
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
        if (player == null || playStatus == PlayStatus.LOADING) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(player.getPlayTime());
        return time;
    }

    /** Plays from the source's start, or goes on after a pause. */
    public void startPlay() {
        if (playStatus == PlayStatus.PAUSE && player != null) {
            player.resume();
            setPlayStatus(PlayStatus.PLAYING);
        } else if (playStatus != PlayStatus.LOADING && playStatus != PlayStatus.PLAYING) {
            PlaybackSource source = source();
            seekTo(source == null ? null : source.getStartTime());
        }
    }

    /** Plays from the given time to the source's end. */
    public void seekTo(Calendar time) {
        PlaybackSource source = source();
        if (source == null || time == null || source.getEndTime() == null) {
            return;
        }
        stopPlay();
        boolean searched = Integer.valueOf(PlaybackSource.SEARCH_STATUS_FOUND).equals(source.getSearchStatus().getValue());
        if (!searched) {
            source.getSearchStatus().setValue(PlaybackSource.SEARCH_STATUS_SEARCHING);
        }
        setPlayStatus(PlayStatus.LOADING);
        player = new StandInPlayer(source.getDeviceSerial(), source.getChannelNo());
        player.startPlayback((ImageView) playContext.getPlayView().getPlayView(), time.getTimeInMillis(),
                source.getEndTime().getTimeInMillis(), new StandInPlayer.PlaybackListener() {
                    @Override
                    public void onPlaying() {
                        source.getSearchStatus().setValue(PlaybackSource.SEARCH_STATUS_FOUND);
                        setPlayStatus(PlayStatus.PLAYING);
                    }

                    @Override
                    public void onNoRecord() {
                        player = null;
                        source.getSearchStatus().setValue(PlaybackSource.SEARCH_STATUS_NO_RECORD);
                        setPlayStatus(PlayStatus.STOP);
                    }

                    @Override
                    public void onFailure() {
                        player = null;
                        source.getSearchStatus().setValue(PlaybackSource.SEARCH_STATUS_FAILURE);
                        setPlayStatus(PlayStatus.STOP);
                    }
                });
    }

    public void pausePlay() {
        if (playStatus == PlayStatus.PLAYING) {
            player.pause();
            setPlayStatus(PlayStatus.PAUSE);
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (playStatus != PlayStatus.STOP) {
            setPlayStatus(PlayStatus.STOP);
        }
    }

    @Override
    public void onDestroyComponents() {
        stopPlay();
        super.onDestroyComponents();
    }

    private void setPlayStatus(PlayStatus status) {
        playStatus = status;
        for (PlaybackComponent callback : playbackCallbacks()) {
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
    }

    /** The registered layers and pages: each is a PlaybackComponent. */
    private ArrayList<PlaybackComponent> playbackCallbacks() {
        ArrayList<PlaybackComponent> list = new ArrayList<>();
        for (ComponentCallback callback : getCallbacks()) {
            list.add((PlaybackComponent) callback);
        }
        return list;
    }
}
