package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the native live player, which can't be had here. A channel's stream opens after a short
 * delay, as over the network, and ends as the data file's "players" section says for the device and
 * channel ("players" -> serial -> "channels" -> channel number): "playing" (also when absent),
 * "failure" or "encrypt". While playing, it draws a placeholder frame naming the channel into the
 * window's surface. deviceConfig reads the device's switches in the same section.
 * While it plays, it records (the frames drawn, as JPEG, into a file), captures the frame into a picture
 * file and talks: talk opens after a short delay, or fails when the device's "talk" is "failure".
 * Playback plays a channel's recording on the device, from the "device" parts of the "recordings"
 * section: it starts at the first recorded time of the asked window and its play time runs with the
 * clock until the window's end.
 */
public final class StandInPlayer {

    /** How long a stream takes to open. */
    public static final long OPEN_DELAY_MS = 500;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onPlaying();

        void onFailure();

        void onEncrypted();
    }

    private final String deviceSerial;
    private final int channelNo;
    private ImageView surface;
    private Runnable opening;
    private Bitmap frame;
    private OutputStream recording;
    private Runnable talkOpening;
    private long position;
    private long end;
    private long resumedAt = -1;

    public interface PlaybackListener {
        void onPlaying();

        /** The device has no recording in the window. */
        void onNoRecord();

        /** The device or channel can't be reached. */
        void onFailure();
    }

    public interface TalkListener {
        void onTalking();

        void onTalkFailed();
    }

    public StandInPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void start(ImageView surface, Listener listener) {
        this.surface = surface;
        opening = () -> {
            JsonObject device = device(deviceSerial);
            JsonObject channels = device == null ? null : device.getAsJsonObject("channels");
            String key = String.valueOf(channelNo);
            String outcome = channels != null && channels.has(key) ? channels.get(key).getAsString() : "playing";
            if ("failure".equals(outcome)) {
                listener.onFailure();
            } else if ("encrypt".equals(outcome)) {
                listener.onEncrypted();
            } else {
                drawFrame();
                listener.onPlaying();
            }
        };
        HANDLER.postDelayed(opening, OPEN_DELAY_MS);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /** Plays the recording from [from, to) (milliseconds). */
    public void startPlayback(ImageView surface, long from, long to, PlaybackListener listener) {
        this.surface = surface;
        opening = () -> {
            JsonArray parts = Recordings.parts(deviceSerial, channelNo, "device");
            if (parts == null) {
                listener.onFailure();
                return;
            }
            for (JsonElement part : parts) {
                long start = Recordings.millis(part.getAsJsonArray().get(0).getAsString());
                long stop = Recordings.millis(part.getAsJsonArray().get(1).getAsString());
                if (stop > from && start < to) {
                    position = Math.max(from, start);
                    end = to;
                    resumedAt = SystemClock.uptimeMillis();
                    drawFrame();
                    listener.onPlaying();
                    return;
                }
            }
            listener.onNoRecord();
        };
        HANDLER.postDelayed(opening, OPEN_DELAY_MS);
    }

    /** The recording's time shown now (milliseconds). */
    public long getPlayTime() {
        return resumedAt < 0 ? position : Math.min(end, position + SystemClock.uptimeMillis() - resumedAt);
    }

    public void pause() {
        position = getPlayTime();
        resumedAt = -1;
    }

    public void resume() {
        resumedAt = SystemClock.uptimeMillis();
    }

    /** Ends the stream: a pending open is dropped and the surface cleared. */
    public void stop() {
        resumedAt = -1;
        stopRecord();
        stopTalk();
        frame = null;
        HANDLER.removeCallbacks(opening);
        if (surface != null) {
            surface.setImageDrawable(null);
        }
    }

    /** Starts writing the stream into [file]; false when nothing plays or the file can't be made. */
    public boolean startRecord(File file) {
        if (frame == null || recording != null) {
            return false;
        }
        try {
            file.getParentFile().mkdirs();
            recording = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, recording);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Ends the recording with the last frame; false when none ran or the file failed. */
    public boolean stopRecord() {
        if (recording == null) {
            return false;
        }
        try (OutputStream out = recording) {
            recording = null;
            return frame != null && frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the frame on screen as a JPEG picture; false when nothing plays. */
    public boolean capture(File file) {
        if (frame == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens talk with the device in [mode] (0: both ways at once). */
    public void startTalk(int mode, TalkListener listener) {
        talkOpening = () -> {
            JsonObject device = device(deviceSerial);
            boolean talking = frame != null && !(device != null && device.has("talk")
                    && "failure".equals(device.get("talk").getAsString()));
            if (talking) {
                listener.onTalking();
            } else {
                listener.onTalkFailed();
            }
        };
        HANDLER.postDelayed(talkOpening, OPEN_DELAY_MS);
    }

    public void stopTalk() {
        HANDLER.removeCallbacks(talkOpening);
    }

    /** A device switch from "players" -> serial -> key; false when absent. */
    public static boolean deviceConfig(String deviceSerial, String key) {
        JsonObject device = device(deviceSerial);
        return device != null && device.has(key) && device.get(key).getAsBoolean();
    }

    private static JsonObject device(String deviceSerial) {
        JsonObject players = StandInData.get().getAsJsonObject("players");
        return players != null && players.has(deviceSerial) ? players.getAsJsonObject(deviceSerial) : null;
    }

    private void drawFrame() {
        int width = Math.max(surface.getWidth(), 160);
        int height = Math.max(surface.getHeight(), 90);
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.HSVToColor(new float[] {channelNo * 67 % 360, 0.5f, 0.45f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(deviceSerial + " / " + channelNo, width / 2f, height / 2f, paint);
        surface.setImageBitmap(frame);
    }
}
