/*
 * Runs the app's screens by hand under Robolectric, driven by system properties. It builds the
 * intent for the launcher or the named activity, adds the string extras and sets the activity up.
 * It then idles the main looper and replays each tap as a down and an up, switching to any
 * activity a tap starts. Finally it prints the visible texts depth first and draws the decor view
 * into a PNG. The pixel size follows from the fixed qualifiers: 360 by 640 dp at xhdpi, twice as
 * dense, gives 720 by 1280 pixels, and tap coordinates use this space.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README): the launcher activity, or the activity named by
 * -Dstart.activity with the string extras of -Dstart.extras (key=value,key=value); resumes it,
 * taps the screen at the pixels of -Dstart.taps (x,y;x,y), following an activity a tap starts; prints
 * the texts on screen and writes target/screen.png. The stand-ins read -Dstandin.data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The empty default selects the launcher intent.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // The name must be a fully qualified class name in the app's package.
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        // Entries without '=' are skipped. The key ends at the first '=', so "a=b=c" gives key a
        // the value "b=c"; values cannot contain ','.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // The class is loaded from the intent's component so that Robolectric can build that
        // activity type.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        // Each entry is "x,y" in pixels; entries without a comma, such as the empty default, are
        // skipped.
        for (String tap : System.getProperty("start.taps", "").split(";")) {
            if (tap.contains(",")) {
                float x = Float.parseFloat(tap.split(",")[0]), y = Float.parseFloat(tap.split(",")[1]);
                long down = android.os.SystemClock.uptimeMillis();
                // A down and an up at the same point, 50 ms apart, make one click.
                activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                // Only one started activity is taken per tap; later taps go to the new activity.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    idle();
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The NATIVE graphics mode makes this draw real pixels, sized to the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /**
     * Five steps of 100 ms advance the main looper by 500 ms, running the posted work that is due,
     * delayed work included.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // Skips both gone and invisible views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
