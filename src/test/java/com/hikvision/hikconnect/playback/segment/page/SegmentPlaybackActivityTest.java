/*
 * Drives the segment playback page under Robolectric. open() launches SegmentPlaybackActivity for
 * a device serial, channel "1" and start and end times built by at(), marks the window visible and
 * returns the fragment at R.id.root_layout. find(), time(), row() and the other helpers reach
 * views through that fragment: either the portrait play layer inside the play layout's first
 * child, or the alarm RecyclerView. Virtual time moves only through idle(), and waitFor() adds
 * real sleeps for the image loader's threads. Tests that reopen the page first pause, stop and
 * destroy the previous controller.
 */
package com.hikvision.hikconnect.playback.segment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.playback.segment.component.main.playview.SegmentPlaybackMainPortraitPlayView;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInData;
import unnamed.PlaybackController;
import unnamed.R;
import unnamed.SkinRuntime;

/**
 * The segment playback page opened by its intent, for segments of the device A10000001 channel 1 in
 * stubs/data/account.json (recorded 00:00-10:00 and 12:00-14:00 on 2026-12-16; alarms at 09:05:10,
 * 09:12:30, 09:20:00, 09:25:00 and 09:45:00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SegmentPlaybackActivityTest {

    /**
     * Controller of the latest open(); a reopen replaces it, so tests destroy the old one before
     * calling open() again.
     */
    private ActivityController<SegmentPlaybackActivity> controller;

    @After
    public void tearDown() {
        // Puts the shared JSON back after each test; the tap test changes an alarm's read state in
        // it, which alarmStatus() then reads.
        StandInData.reset();
    }

    /**
     * Builds a time string on the day the data covers, with seconds always 00; at(9, 30) ends in
     * "09:30:00".
     */
    private static String at(int hour, int minute) {
        return String.format("2026-12-16 %02d:%02d:00", hour, minute);
    }

    private SegmentPlaybackFragment open(String serial, String start, String end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SegmentPlaybackActivity.class)
                .putExtra(SegmentPlaybackActivity.EXTRA_DEVICE_SERIAL, serial)
                .putExtra(SegmentPlaybackActivity.EXTRA_CHANNEL_NO, "1")
                .putExtra(SegmentPlaybackActivity.EXTRA_START_TIME, start)
                .putExtra(SegmentPlaybackActivity.EXTRA_END_TIME, end);
        controller = Robolectric.buildActivity(SegmentPlaybackActivity.class, intent).setup();
        // The window shows, as the system would tell it: drawables of the rows then run.
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the work posted by setup and by the visibility change before the fragment is looked
        // up.
        idle(0);
        return (SegmentPlaybackFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    /** The 09:00-09:30 segment, once its recording plays. */
    private SegmentPlaybackFragment openPlaying() {
        SegmentPlaybackFragment fragment = open("A10000001", at(9, 0), at(9, 30));
        // 500 ms of virtual time is enough for the first play to reach PLAYING; the assertion
        // fails the test otherwise.
        idle(500);
        assertEquals(PlayStatus.PLAYING, fragment.getPlaybackController().getPlayStatus());
        return fragment;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the image loader's threads finish until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with real 10 ms sleeps, about 5 s in all; the final assertion
        // fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static PlayView window(SegmentPlaybackFragment fragment) {
        // The play window is the first child of the fragment's play layout.
        return (PlayView) fragment.getPlayLayout().getChildAt(0);
    }

    private static SegmentPlaybackMainPortraitPlayView layer(SegmentPlaybackFragment fragment) {
        PlayView window = window(fragment);
        // Only direct children of the window are searched; with no portrait layer among them the
        // helper fails with an AssertionError.
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof SegmentPlaybackMainPortraitPlayView) {
                return (SegmentPlaybackMainPortraitPlayView) window.getChildAt(i);
            }
        }
        throw new AssertionError("no play layer");
    }

    private static <T extends View> T find(SegmentPlaybackFragment fragment, int id) {
        // The generic return lets callers assign without a cast; a mismatched type fails with a
        // ClassCastException at the caller.
        return layer(fragment).findViewById(id);
    }

    private static String time(SegmentPlaybackFragment fragment) {
        // The text reads as current time, a slash, then the segment's end time.
        return ((TextView) find(fragment, R.id.progress_text)).getText().toString();
    }

    private static RecyclerView list(SegmentPlaybackFragment fragment) {
        return fragment.getView().findViewById(R.id.message_list);
    }

    private static View row(SegmentPlaybackFragment fragment, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows on screen can be fetched.
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(Drawable drawable) {
        // The drawable must be a GradientDrawable; its state list's default colour is returned.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void playsTheSegmentWithItsTimeAndABarThatHides() {
        SegmentPlaybackFragment fragment = open("A10000001", at(9, 0), at(9, 30));
        View bar = find(fragment, R.id.bottom_bar);
        // The bar is visible as soon as the page opens, before playback starts.
        assertEquals(View.VISIBLE, bar.getVisibility());

        idle(500);
        // The stand-in player draws its frame into the window; the bar counts seconds of the segment.
        assertTrue(((ImageView) window(fragment).getPlayView()).getDrawable() instanceof BitmapDrawable);
        assertEquals("09:00:00/09:30:00", time(fragment));
        // A 09:00 to 09:30 segment is 30 × 60 = 1800 seconds, one progress step per second.
        assertEquals(1800, ((SeekBar) find(fragment, R.id.seek_bar)).getMax());
        idle(2000);
        // After 2000 ms more, both the time and the progress have moved by 2 seconds.
        assertEquals("09:00:02/09:30:00", time(fragment));
        assertEquals(2, ((SeekBar) find(fragment, R.id.seek_bar)).getProgress());
        assertEquals(View.VISIBLE, find(fragment, R.id.seek_bar_layout).getVisibility());

        // Five seconds after the last show the bar hides; a tap on the window shows it again.
        idle(3000);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        window(fragment).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // 10:00-11:00 has no recording: the search ends in status 5, the bar and the seek row stay hidden.
        controller.pause().stop().destroy();
        fragment = open("A10000001", at(10, 0), at(11, 0));
        idle(500);
        assertEquals(Integer.valueOf(5), fragment.getSelection().getSearchStatus().getValue());
        assertEquals(View.INVISIBLE, find(fragment, R.id.bottom_bar).getVisibility());
        assertEquals(View.INVISIBLE, find(fragment, R.id.seek_bar_layout).getVisibility());
    }

    @Test
    public void playButtonStopsPausesAndPlaysAndTheSeekBarPlaysFromItsTime() {
        SegmentPlaybackFragment fragment = open("A10000001", at(9, 0), at(9, 30));
        PlaybackController player = fragment.getPlaybackController();
        View play = find(fragment, R.id.play_button);

        // Right after opening, the player is still LOADING; a tap then stops it instead of pausing
        // it.
        assertEquals(PlayStatus.LOADING, player.getPlayStatus());
        play.performClick();
        assertEquals(PlayStatus.STOP, player.getPlayStatus());
        play.performClick();
        // A second tap restarts playback, which takes up to 500 ms to reach PLAYING.
        idle(500);
        assertEquals(PlayStatus.PLAYING, player.getPlayStatus());

        idle(1000);
        play.performClick();
        assertEquals(PlayStatus.PAUSE, player.getPlayStatus());
        idle(3000);
        play.performClick();
        assertEquals(PlayStatus.PLAYING, player.getPlayStatus());
        // One second played before the pause; the 3000 ms spent paused add nothing, so the time
        // reads 09:00:01.
        assertEquals("09:00:01/09:30:00", time(fragment));

        // Dragging the thumb to 600 s plays from 09:10:00; the time goes on each second.
        SeekBar seekBar = find(fragment, R.id.seek_bar);
        // The play layer is the seek bar's listener here, so calling its tracking methods directly
        // stands for a drag.
        layer(fragment).onStartTrackingTouch(seekBar);
        seekBar.setProgress(600);
        layer(fragment).onStopTrackingTouch(seekBar);
        // Ending the drag first sends the player to LOADING; 500 ms later it plays from 600 s
        // after 09:00:00, which is 09:10:00.
        assertEquals(PlayStatus.LOADING, player.getPlayStatus());
        idle(500);
        assertEquals("09:10:00/09:30:00", time(fragment));
        idle(1000);
        assertEquals("09:10:01/09:30:00", time(fragment));
        // One more second of play moves the progress from 600 to 601.
        assertEquals(601, seekBar.getProgress());
    }

    @Test
    public void recordsAndCapturesWhilePlayingAndTurnsToLandscape() {
        SegmentPlaybackFragment fragment = open("A10000001", at(9, 0), at(9, 30));
        // While loading, both record and capture are hidden; 500 ms later the record button shows.
        assertEquals(View.GONE, find(fragment, R.id.record_button_layout).getVisibility());
        assertEquals(View.GONE, find(fragment, R.id.capture_button).getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, find(fragment, R.id.record_button_layout).getVisibility());

        find(fragment, R.id.record_button_layout).performClick();
        // Recording starts within the click itself, since no idle runs before the check.
        assertTrue(fragment.getPlaybackController().isRecording());
        assertEquals(View.VISIBLE, find(fragment, R.id.recording_button).getVisibility());
        idle(2000);
        find(fragment, R.id.record_button_layout).performClick();
        assertFalse(fragment.getPlaybackController().isRecording());
        assertEquals(View.VISIBLE, find(fragment, R.id.record_button).getVisibility());
        File[] records = RuntimeEnvironment.getApplication().getExternalFilesDir("records").listFiles();
        assertEquals(1, records.length);
        // The saved file's name starts with the serial, an underscore, the channel and another
        // underscore; after 2 s of recording it is not empty.
        assertTrue(records[0].getName().startsWith("A10000001_1_"));
        assertTrue(records[0].length() > 0);

        // The capture is written within the click, since the directory is listed without an idle.
        find(fragment, R.id.capture_button).performClick();
        File[] pictures = RuntimeEnvironment.getApplication().getExternalFilesDir("captures").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        find(fragment, R.id.fullscreen_button).performClick();
        // The full-screen button asks the activity for sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());
    }

    @Test
    public void listsTheSegmentsAlarmsWithTheirPicturesAndShowsErrors() throws InterruptedException {
        SegmentPlaybackFragment fragment = openPlaying();

        // Newest first, only the segment's: 09:45 is after its end.
        assertEquals(4, list(fragment).getAdapter().getItemCount());
        // Of the alarms at 09:05:10, 09:12:30, 09:20:00 and 09:25:00, row 0 is 09:25:00, row 1
        // 09:20:00, row 2 09:12:30 and row 3 09:05:10.
        View unknown = row(fragment, 0);
        assertEquals("Unknown alarm", text(unknown, R.id.message_type));
        assertEquals("09:25:00", text(unknown, R.id.message_time));
        // Row 0 has no unread marker, while row 1 still has one.
        assertEquals(View.GONE, unknown.findViewById(R.id.message_unread).getVisibility());
        View motion = row(fragment, 1);
        assertEquals("Motion detection", text(motion, R.id.message_type));
        assertEquals(View.VISIBLE, motion.findViewById(R.id.message_unread).getVisibility());
        View doorbell = row(fragment, 2);
        assertEquals("Visitor at the door", text(doorbell, R.id.message_type));
        assertEquals("09:12:30", text(doorbell, R.id.message_time));

        // The doorbell's picture decrypts with the device's code; 09:20's checksum is not the code's.
        int lock = RuntimeEnvironment.getApplication().getColor(R.color.playback_lock);
        ImageView wrongCode = motion.findViewById(R.id.message_image);
        // The pictures load on the image loader's threads, so each check waits through waitFor().
        waitFor(() -> wrongCode.getDrawable() instanceof GradientDrawable && color(wrongCode.getDrawable()) == lock);
        ImageView decrypted = doorbell.findViewById(R.id.message_image);
        waitFor(() -> decrypted.getDrawable() instanceof BitmapDrawable);
        ImageView plain = row(fragment, 3).findViewById(R.id.message_image);
        waitFor(() -> plain.getDrawable() instanceof BitmapDrawable);

        // Offline, no request goes out.
        controller.pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the next part of the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: the page shows the network error and an empty
        // list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fragment = open("A10000001", at(9, 0), at(9, 30));
        TextView error = fragment.getView().findViewById(R.id.message_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Load failed. Check the network.", error.getText().toString());
        assertEquals(0, list(fragment).getAdapter().getItemCount());

        // The cloud refuses A10000009 with its code.
        controller.pause().stop().destroy();
        // The network is restored first; otherwise A10000009 would also show the offline error.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        fragment = open("A10000009", at(9, 0), at(9, 30));
        error = fragment.getView().findViewById(R.id.message_error);
        // The refusal's code is shown in parentheses after the message.
        assertEquals("Service exception (2009)", error.getText().toString());
    }

    @Test
    public void tappingAnAlarmMarksItReadAndPlaysFromItsTime() {
        SegmentPlaybackFragment fragment = openPlaying();
        View motion = row(fragment, 1);
        // No alarm is selected until a row is tapped.
        assertNull(fragment.getSelection().getAlarmLogInfo());

        motion.performClick();
        idle(0);
        // The row is looked up again after the tap instead of reusing the earlier view.
        motion = row(fragment, 1);
        assertEquals(View.GONE, motion.findViewById(R.id.message_unread).getVisibility());
        // The tap sets the alarm's status in the shared JSON to 1.
        assertEquals(1, alarmStatus("A1-0920"));
        assertEquals("A1-0920", fragment.getSelection().getAlarmLogInfo().getAlarmId());

        // Playback moves to 09:20:00; the tapped row animates while it plays.
        idle(600);
        // 600 ms later playback has moved to 1200 s after 09:00:00, which is the alarm's 09:20:00.
        assertEquals("09:20:00/09:30:00", time(fragment));
        motion = row(fragment, 1);
        ImageView playing = motion.findViewById(R.id.message_image_playing);
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertTrue(((AnimationDrawable) playing.getDrawable()).isRunning());
        // Only the tapped row shows the playing animation.
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.message_image_playing).getVisibility());

        find(fragment, R.id.play_button).performClick();
        idle(100);
        ImageView stopped = row(fragment, 1).findViewById(R.id.message_image_playing);
        // 100 ms after the play button is tapped, the row's animation no longer runs.
        assertFalse(((AnimationDrawable) stopped.getDrawable()).isRunning());
    }

    @Test
    @Config(fontScale = 1.5f)
    public void rowsInflatedThroughTheSkinFactoryKeepTheirTextSizeAndFollowTheSkin() {
        TextView type = row(openPlaying(), 0).findViewById(R.id.message_type);
        // Rows inflated through the skin factory come out as AppCompatTextView.
        assertTrue(type instanceof AppCompatTextView);
        // 15sp at xhdpi: the skin bases hold the system font scale at 1.
        assertEquals(30f, type.getTextSize(), 0.01f);
        int text = RuntimeEnvironment.getApplication().getColor(R.color.playback_text);
        assertEquals(text, type.getCurrentTextColor());

        // The skin "secondary" replaces each resource x with its x_secondary, as playback_text_secondary.
        SkinRuntime.Holder.INSTANCE.changeSkin("secondary");
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.playback_text_secondary),
                type.getCurrentTextColor());
        // Setting the skin to null brings back the base resources, and with them the original
        // colour.
        SkinRuntime.Holder.INSTANCE.changeSkin(null);
        assertEquals(text, type.getCurrentTextColor());
    }

    /** The alarm's read state as the cloud stand-in holds it. */
    private static int alarmStatus(String alarmId) {
        // Reads the same shared JSON that the pages load their alarms from; -1 means no alarm has
        // that id.
        for (com.google.gson.JsonElement alarm : StandInData.get().getAsJsonObject("alarms").getAsJsonArray("list")) {
            if (alarm.getAsJsonObject().get("alarmId").getAsString().equals(alarmId)) {
                return alarm.getAsJsonObject().get("status").getAsInt();
            }
        }
        return -1;
    }
}
