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

/**
 * Stand-in for the native live player, which can't be had here. A channel's stream opens after a short
 * delay, as over the network, and ends as the data file's "players" section says for the device and
 * channel ("players" -> serial -> "channels" -> channel number): "playing" (also when absent),
 * "failure" or "encrypt". While playing, it draws a placeholder frame naming the channel into the
 * window's surface. deviceConfig reads the device's switches in the same section.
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

    public interface PlaybackListener {
        void onPlaying();

        /** The device has no recording in the window. */
        void onNoRecord();

        /** The device or channel can't be reached. */
        void onFailure();
    }

    private final String deviceSerial;
    private final int channelNo;
    private ImageView surface;
    private Runnable opening;
    private long position;
    private long end;
    private long resumedAt = -1;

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
        HANDLER.removeCallbacks(opening);
        resumedAt = -1;
        if (surface != null) {
            surface.setImageDrawable(null);
        }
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
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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
