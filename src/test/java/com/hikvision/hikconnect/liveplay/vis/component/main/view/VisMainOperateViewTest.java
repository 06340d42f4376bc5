/*
 * Robolectric tests of the controls drawn over each window of the VIS live page. openPlaying
 * builds the page from its intent, taps the first window and waits for the player to open, then
 * returns that window in the PLAYING state. The tests tap buttons through the shared tap helper,
 * or send raw MotionEvents through touch. They advance the main looper by set times with idle, and
 * then check the play state, the resource ids of the icons, the visibility of views, the files
 * saved under external storage, permission requests and child fragments.
 */
package com.hikvision.hikconnect.liveplay.vis.component.main.view;

import static com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.vis.component.quality.page.VisQualityFragment;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment;
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.LivePlaySource;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInPlayer;
import unnamed.PlayContext;
import unnamed.R;
import unnamed.VisMessageController;

/** The controls of the VIS live page's windows, on the device VIS000001 of stubs/data/account.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisMainOperateViewTest {

    /**
     * Set by openPlaying. The tests use it for permission results and configuration changes.
     */
    private ActivityController<VisLivePlayActivity> controller;
    private VisLivePlayFragment fragment;

    /** The page opened by its intent, its video tapped (the overlays show), its first window (Gate) playing. */
    private PlayView openPlaying() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisLivePlayActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "VIS000001");
        controller = Robolectric.buildActivity(VisLivePlayActivity.class, intent).setup();
        // Running the tasks that are due now lets the fragment be created before it is looked up.
        idle(0);
        fragment = (VisLivePlayFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.root_layout);
        // The first child of the scroll layout is the first window.
        PlayView gate = (PlayView) fragment.getScrollPlayLayout().getChildAt(0);
        tap(controller.get(), gate, 0.25f);
        // Waits for the tap's handling plus the player's open delay, so that the window reaches
        // PLAYING.
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        assertEquals(PlayStatus.PLAYING, gate.getPlayController().getPlayStatus());
        return gate;
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within this many milliseconds. With 0, it runs
        // only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int icon(View button) {
        // Uses Robolectric's shadow to read the resource id from which the button's drawable was
        // built. The button must be an ImageView.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private void click(PlayView window, int id) {
        tap(controller.get(), window.findViewById(id), 0.5f);
    }

    private static File[] files(String folder) {
        File[] files = RuntimeEnvironment.getApplication().getExternalFilesDir(folder).listFiles();
        // listFiles returns null when the folder cannot be listed, so an empty array is returned
        // instead and the length checks still hold.
        return files == null ? new File[0] : files;
    }

    /** A touch event to [target], with one finger at each (x, y) pair of [at]. */
    private static void touch(View target, long down, int action, float... at) {
        // The array holds x and y pairs, so four floats make two fingers. Pointer ids run from 0
        // upward, so each pointer's index equals its id.
        int count = at.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[2 * i];
            coords[i].y = at[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // All events of one gesture share the down time. The event time is the current time, and
        // the precision values are set to 1.
        target.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The 10ms idle lets the work that each event posts run before the next event is sent.
        idle(10);
    }

    @Test
    public void thePlayButtonPausesStartsAndStopsALoadAndItsIconFollows() {
        PlayView gate = openPlaying();
        View play = gate.findViewById(R.id.play_button);
        assertEquals(R.drawable.vis_live_pause_btn, icon(play));

        // While the window is PLAYING, the button pauses it, and the capture button is hidden
        // during the pause.
        click(gate, R.id.play_button);
        assertEquals(PlayStatus.PAUSE, gate.getPlayController().getPlayStatus());
        assertEquals(R.drawable.vis_live_play_btn, icon(play));
        assertEquals(View.GONE, gate.findViewById(R.id.capture_button).getVisibility());

        // Pressed while paused, the button starts a new load.
        click(gate, R.id.play_button);
        assertEquals(PlayStatus.LOADING, gate.getPlayController().getPlayStatus());
        assertEquals(R.drawable.vis_live_pause_btn, icon(play));

        // Pressed during the load, the button stops it.
        click(gate, R.id.play_button);
        assertEquals(PlayStatus.STOP, gate.getPlayController().getPlayStatus());
        assertEquals(R.drawable.vis_live_play_btn, icon(play));
    }

    @Test
    public void recordFlipsTheButtonMarksTheWindowAndSavesAFile() {
        PlayView gate = openPlaying();
        View rec = gate.findViewById(R.id.record_state_text);
        assertEquals(View.GONE, rec.getVisibility());

        click(gate, R.id.record_button_layout);
        // Recording starts only after work that is posted, so the test waits a second before
        // checking the buttons and the recording mark.
        idle(1000);
        assertEquals(View.VISIBLE, gate.findViewById(R.id.recording_button).getVisibility());
        assertEquals(View.GONE, gate.findViewById(R.id.record_button).getVisibility());
        assertEquals(View.VISIBLE, rec.getVisibility());

        click(gate, R.id.record_button_layout);
        idle(1000);
        assertEquals(View.GONE, gate.findViewById(R.id.recording_button).getVisibility());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.record_button).getVisibility());
        assertEquals(View.GONE, rec.getVisibility());
        // Stopping the recording writes one file, whose name begins with the device serial, and
        // the file is not empty.
        File[] records = files("records");
        assertEquals(1, records.length);
        assertTrue(records[0].getName().startsWith("VIS000001_1_"));
        assertTrue(records[0].length() > 0);
    }

    @Test
    public void captureSavesThePictureOfTheWindow() {
        PlayView gate = openPlaying();
        click(gate, R.id.capture_button);
        File[] captures = files("captures");
        assertEquals(1, captures.length);
        // The saved file must decode as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(captures[0].getPath()));
    }

    @Test
    public void talkAsksForTheMicrophoneAndStartsAndStopsOnlyWhenGranted() {
        PlayView gate = openPlaying();
        View intercom = gate.findViewById(R.id.intercom_button);

        click(gate, R.id.intercom_button);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Sends a denied result for the request that the button made. The talk icon stays in its
        // idle state.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle(1000);
        assertEquals(R.drawable.entrance_intercom, icon(intercom));

        // Once the permission is granted, a click starts talk without a request. The active icon
        // appears after the player's open delay, and the play button is hidden during talk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(gate, R.id.intercom_button);
        idle(StandInPlayer.OPEN_DELAY_MS);
        assertEquals(R.drawable.entrance_intercoming, icon(intercom));
        assertEquals(View.GONE, gate.findViewById(R.id.play_button).getVisibility());

        // A second click ends talk and shows the play button again.
        click(gate, R.id.intercom_button);
        assertEquals(R.drawable.entrance_intercom, icon(intercom));
        assertEquals(View.VISIBLE, gate.findViewById(R.id.play_button).getVisibility());
    }

    private Fragment qualityPage() {
        // Only a VisQualityFragment that has a view counts, so a page that has been removed or not
        // yet created gives null.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof VisQualityFragment && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void theQualityIconFollowsTheCameraAndItsClickOpensTheQualityOverlay() {
        PlayView gate = openPlaying();
        View quality = gate.findViewById(R.id.quality_button);
        assertEquals(R.drawable.vis_live_sd_selector, icon(quality));
        assertNull(qualityPage());

        click(gate, R.id.quality_button);
        Fragment page = qualityPage();
        assertNotNull(page);

        // Picking HD closes the overlay, and the window plays again with the HD icon.
        page.getView().findViewById(R.id.quality_hd).performClick();
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        assertNull(qualityPage());
        assertEquals(PlayStatus.PLAYING, gate.getPlayController().getPlayStatus());
        assertEquals(R.drawable.vis_live_hd_selector, icon(quality));
    }

    @Test
    public void theControlsHideAfterFiveSecondsOfLiveVideoAndComeBackOnATapOrARotation() {
        PlayView gate = openPlaying();
        View bar = gate.findViewById(R.id.operate_container);
        // The bar is still visible at 4 seconds and gone at 5.5 seconds, which puts the hide
        // between those two times.
        idle(4000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(1500);
        assertEquals(View.GONE, bar.getVisibility());

        long down = SystemClock.uptimeMillis();
        ScrollPlayLayout layout = fragment.getScrollPlayLayout();
        // A down and an up at the same point of the scroll layout form a tap, and the tap brings
        // the bar back.
        touch(layout, down, MotionEvent.ACTION_DOWN, gate.getWidth() / 2f, gate.getHeight() / 4f);
        touch(layout, down, MotionEvent.ACTION_UP, gate.getWidth() / 2f, gate.getHeight() / 4f);
        assertEquals(View.VISIBLE, bar.getVisibility());

        idle(5500);
        assertEquals(View.GONE, bar.getVisibility());
        // Rotating to landscape shows the bar again, even after it has hidden.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void theUnlockCountOfTheSelectedWindowAnswersWhetherItOpensADoor() {
        // The message panel's controller asks the window's unlock component.
        PlayView gate = openPlaying();
        assertTrue(new VisMessageController(new PlayContext(gate, findOperateView(gate).getComponent()))
                .getHasLocks());

        // Scrolls by one layout width to reach the next window. After that, child 0 is the Garage
        // window.
        fragment.getScrollPlayLayout().smoothScrollBy(fragment.getScrollPlayLayout().getWidth(), 0);
        idle(1000);
        PlayView garage = (PlayView) fragment.getScrollPlayLayout().getChildAt(0);
        assertEquals("Garage", ((LivePlaySource) garage.getPlaySource()).getCameraInfo().getName());
        assertFalse(new VisMessageController(new PlayContext(garage, findOperateView(garage).getComponent()))
                .getHasLocks());
    }

    private static VisMainOperateView findOperateView(PlayView window) {
        // Searches only the window's direct children.
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof VisMainOperateView) {
                return (VisMainOperateView) window.getChildAt(i);
            }
        }
        throw new AssertionError("no controls");
    }

    @Test
    public void aPinchOnThePlayingWindowScalesItsPictureAndShowsTheScale() {
        PlayView gate = openPlaying();
        TextView scale = gate.findViewById(R.id.scale_text);
        assertEquals(View.GONE, scale.getVisibility());

        long down = SystemClock.uptimeMillis();
        float y = gate.getHeight() / 4f;
        // The two fingers start 400px apart, at x 160 and 560, and each move spreads them 10px
        // further on each side, up to 600px. That is a ratio of 1.5. The check asks only for more
        // than 1.2, which leaves room for the moves the detector takes before its pinch begins.
        touch(gate, down, MotionEvent.ACTION_DOWN, 160, y);
        // The pointer index 1 is shifted into the action, so this is the second finger going down.
        touch(gate, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, y, 560, y);
        for (int i = 1; i <= 10; i++) {
            touch(gate, down, MotionEvent.ACTION_MOVE, 160 - i * 10, y, 560 + i * 10, y);
        }
        touch(gate, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 660, y);
        touch(gate, down, MotionEvent.ACTION_UP, 60, y);

        float scaled = gate.getPlayView().getScaleX();
        assertTrue(scaled > 1.2f);
        assertEquals(View.VISIBLE, scale.getVisibility());
        // The label uses the pattern 0.0# followed by X. For example, 1.5 gives 1.5X and 1.456
        // gives 1.46X.
        assertEquals(new DecimalFormat("0.0#").format(scaled) + "X", scale.getText().toString());
    }
}
