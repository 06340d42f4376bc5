package standin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the native player's capture and record, which can't be had here. A capture saves the
 * frame the window's surface shows as a JPEG; a recording keeps the frame shown when it started and
 * saves it (PNG) to its file when it stops.
 */
public final class StandInRecorder {

    private final ImageView surface;
    private Bitmap frame;

    public StandInRecorder(ImageView surface) {
        this.surface = surface;
    }

    public void start() {
        frame = frame(surface);
    }

    public void stop(File file) throws IOException {
        save(frame, file, Bitmap.CompressFormat.PNG);
    }

    public static void capture(ImageView surface, File file) throws IOException {
        save(frame(surface), file, Bitmap.CompressFormat.JPEG);
    }

    private static Bitmap frame(ImageView surface) {
        Drawable drawable = surface.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return Bitmap.createBitmap(Math.max(surface.getWidth(), 1), Math.max(surface.getHeight(), 1), Bitmap.Config.ARGB_8888);
    }

    private static void save(Bitmap frame, File file, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(format, 90, out);
        }
    }
}
