/*
 * Drives the linkage-message playback page under Robolectric, one alarm at a time. open() finds
 * the alarm in the shared StandInData JSON by its alarmId, launches the activity with it in the
 * intent, marks the window visible and keeps the fragment found at R.id.root_layout. view(),
 * status(), picture() and start() all read through that fragment, so each test calls open() first.
 * Virtual time moves only through idle(), so every check of playback state or of the bottom bar's
 * timeout follows an explicit idle.
 */
package com.hikvision.hikconnect.playback.linkagemessage.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hikvision.hikconnect.playback.linkagemessage.component.main.playview.LinkageMessagePlaybackMainPortraitPlayView;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.sdk.pre.http.bean.message.FilterListResp;
import com.hikvision.hikconnect.sdk.util.MessageUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInData;
import unnamed.R;

/**
 * The page of an alarm of A10000001 channel 1 (stubs/data/account.json: recorded 00:00-10:00 on
 * 2026-12-16), or of VIS000001 (an encrypted picture), opened as the message list opens it, with the
 * alarm in EXTRA_ALARM_INFO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinkageMessagePlaybackActivityTest {

    /**
     * Controller of the activity from the latest open(); the record test reaches the external
     * files directories through it.
     */
    private ActivityController<LinkageMessagePlaybackActivity> controller;
    /**
     * Set by open(); view() and status() throw a NullPointerException if they run before it.
     */
    private LinkageMessagePlaybackFragment fragment;

    @After
    public void tearDown() {
        // Puts the shared JSON back after each test, so the decrypt test's removal of VIS000001's
        // code does not carry over into later tests.
        StandInData.reset();
    }

    /**
     * Runs the main-looper tasks that fall due within the given virtual time; idle(0) runs only
     * those already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void open(String alarmId) {
        FilterListResp.Alarm alarm = null;
        // Scans every alarm in the list: when two entries share the id the later one wins, and
        // with no match alarm stays null.
        for (JsonElement element : StandInData.get().getAsJsonObject("alarms").getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("alarmId").getAsString().equals(alarmId)) {
                alarm = new Gson().fromJson(element, FilterListResp.Alarm.class);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkageMessagePlaybackActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_ALARM_INFO", MessageUtils.translateObject(alarm));
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(LinkageMessagePlaybackActivity.class, intent).setup();
        // Calls the hidden ViewRootImpl method by reflection to report the app as visible, as the
        // system would on a device.
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the work posted by setup and by the visibility change before the fragment is looked
        // up.
        idle(0);
        fragment = (LinkageMessagePlaybackFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    private View view(int id) {
        // The play window is the play layout's first child; ids are looked up only inside the
        // portrait play layer among its direct children.
        PlayView window = (PlayView) fragment.getPlayLayout().getChildAt(0);
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof LinkageMessagePlaybackMainPortraitPlayView) {
                return window.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no play layer");
    }

    private PlayStatus status() {
        return fragment.getPlaybackController().getPlayStatus();
    }

    /** The alarm's picture once the image loader's threads are done: its colour, or -1 for a fetched bitmap. */
    private int picture() throws InterruptedException {
        ImageView image = (ImageView) view(R.id.message_image);
        // Polls at most 300 times with real 10 ms sleeps, about 3 s in all, because the image
        // loader runs on real threads that the paused looper does not drive. Each idle(0) lets
        // their posted results reach the views. The loop stops once a drawable is set and the
        // loading view is no longer visible.
        for (int i = 0; i < 300 && (image.getDrawable() == null || view(R.id.message_image_loading).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            idle(0);
        }
        Drawable drawable = image.getDrawable();
        // Any drawable that is not a bitmap is cast to GradientDrawable, so another drawable type
        // fails the test with a ClassCastException.
        return drawable instanceof BitmapDrawable ? -1 : ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    private void start() {
        view(R.id.start_play_button).performClick();
        // 500 ms of virtual time after the tap is enough for playback to reach PLAYING; the
        // assertion fails the test otherwise.
        idle(500);
        assertEquals(PlayStatus.PLAYING, status());
    }

    @Test
    public void theAlarmsPictureShowsWhileStoppedThenTheRecordingPlays() throws InterruptedException {
        open("A1-0905");
        // -1 means the alarm's own picture was fetched as a bitmap.
        assertEquals(-1, picture());
        assertEquals("Yard", ((TextView) view(R.id.camera_name)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.start_play_button).getVisibility());
        start();
        // Once playing, both the picture layout and the start button are gone.
        assertEquals(View.GONE, view(R.id.message_image_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.start_play_button).getVisibility());
    }

    @Test
    public void anAlarmWithoutAPictureShowsItsTypesPicture() throws InterruptedException {
        open("A1-0945");
        // With no picture of its own, the alarm shows a GradientDrawable whose exact ARGB colour
        // is checked here.
        assertEquals(0xFFF2994A, picture());
    }

    @Test
    public void theDecryptDialogTakesTheCodeAndAWrongOneShowsTheLockAgain() throws InterruptedException {
        // With VIS000001's code removed, the picture cannot be decrypted when the page opens, so
        // the lock colour shows until a code is entered.
        StandInData.get().getAsJsonObject("alarms").getAsJsonObject("codes").remove("VIS000001");
        open("V1-0700");
        assertEquals(0xFF9B51E0, picture());
        // The wrong code comes first: it must leave the lock colour, and only then does the right
        // code yield a bitmap.
        for (String code : new String[] {"WRONG", "ABCDEF"}) {
            view(R.id.message_image).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(code);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the dialog's positive action run before picture() starts polling.
            idle(0);
            assertEquals(code.equals("WRONG") ? 0xFF9B51E0 : -1, picture());
        }
    }

    @Test
    public void thePlayButtonPausesStopsOrStartsAndTheBarHidesAfterFiveSeconds() {
        open("A1-0905");
        start();
        View bar = view(R.id.bottom_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The first tap pauses and the second resumes.
        view(R.id.play_button).performClick();
        assertEquals(PlayStatus.PAUSE, status());
        view(R.id.play_button).performClick();
        assertEquals(PlayStatus.PLAYING, status());
        // With no further show for 5000 ms, the bar turns INVISIBLE rather than GONE.
        idle(5000);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        fragment.getPlayLayout().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(4000);
        // A touch-down 4 s into the 5 s timeout restarts the countdown, so 8 s after the tap, and
        // 4 s after the touch, the bar is still visible.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(4000);
        assertEquals(View.VISIBLE, bar.getVisibility());

        fragment.getPlaybackController().stopPlay();
        // No idle between stop and start, so the play button is tapped before playback comes back
        // up, and that tap leaves the status at STOP.
        fragment.getPlaybackController().startPlay();
        view(R.id.play_button).performClick();
        assertEquals(PlayStatus.STOP, status());
    }

    @Test
    public void seekingPlaysFromTheBarsSecondsAndTheTimeRunsEachSecond() {
        open("A1-0905");
        start();
        SeekBar seekBar = (SeekBar) view(R.id.seek_bar);
        // The bar spans 30 seconds, from 09:05:10 to the 09:05:40 shown as the end time.
        assertEquals(30, seekBar.getMax());
        seekBar.setProgress(20);
        ((SeekBar.OnSeekBarChangeListener) seekBar.getParent().getParent().getParent()).onStopTrackingTouch(seekBar);
        idle(500);
        assertEquals(PlayStatus.PLAYING, status());
        idle(1000);
        // Progress 20 seeks to 09:05:30; after 500 ms of loading and 1000 ms of play the time
        // reads 09:05:31 or 09:05:32, and the pattern accepts both.
        assertTrue(((TextView) view(R.id.progress_text)).getText().toString().matches("09:05:3[12]/09:05:40"));
    }

    @Test
    public void recordFlipsAndSavesAFileAndCaptureSavesAPicture() {
        open("A1-0905");
        // Capture stays hidden until playback starts.
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());
        start();
        assertEquals(View.VISIBLE, view(R.id.capture_button).getVisibility());
        // The first tap on the record layout starts recording and shows recording_button; the
        // second tap stops it and brings record_button back.
        view(R.id.record_button_layout).performClick();
        idle(1000);
        assertTrue(fragment.getPlaybackController().isRecording());
        assertEquals(View.VISIBLE, view(R.id.recording_button).getVisibility());
        view(R.id.record_button_layout).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.record_button).getVisibility());
        // Exactly one file must be in the records directory once recording stops.
        assertEquals(1, controller.get().getExternalFilesDir("records").list().length);
        view(R.id.capture_button).performClick();
        idle(0);
        // A single capture writes one file to the captures directory.
        assertEquals(1, controller.get().getExternalFilesDir("captures").list().length);
    }
}
