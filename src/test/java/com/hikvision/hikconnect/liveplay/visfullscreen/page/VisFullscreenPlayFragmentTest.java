/*
 * Robolectric tests for the fullscreen play fragment reached from the VIS live page of device
 * VIS000001. openFullscreen() opens the live page, taps the video so the overlays show, and waits
 * for the player to start. It then taps the window's fullscreen button and asserts that the
 * fragment at root_layout became a VisFullscreenPlayFragment with Gate playing. page() reads that
 * fragment again on each call, so it follows the swap to fullscreen and back. Tests then drive the
 * window's buttons and the operate bar and check player state, files written, toasts and overlay
 * fragments.
 */
package com.hikvision.hikconnect.liveplay.visfullscreen.page;

import static com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hikvision.hikconnect.liveplay.vis.component.quality.page.VisQualityFragment;
import com.hikvision.hikconnect.liveplay.vis.component.title.page.VisTitlePortraitFragment;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment;
import com.hikvision.hikconnect.liveplay.visfullscreen.component.operatebar.page.VisFullOperateBarFragment;
import com.hikvision.hikconnect.playui.base.page.PlayFragment;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.LivePlaySource;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInPlayer;
import unnamed.R;
import unnamed.SkinRuntime;

/** The fullscreen page, opened from the VIS live page of the device VIS000001 of stubs/data/account.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisFullscreenPlayFragmentTest {

    private ActivityController<VisLivePlayActivity> controller;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looked up each time because the fragment at root_layout changes between the live and
     * fullscreen pages.
     */
    private PlayFragment page() {
        return (PlayFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    private static PlayView window(PlayFragment page) {
        // Takes the first child of the play layout, the only window once fullscreen shows a single
        // item.
        return (PlayView) page.getPlayLayout().getChildAt(0);
    }

    private void click(PlayView window, int id) {
        // Taps the middle of the control through the activity, so overlays in front of it take
        // part in touch dispatch.
        tap(controller.get(), window.findViewById(id), 0.5f);
    }

    /**
     * The live page opened by its intent and its video tapped (the overlays show), then its first window
     * (Gate) made fullscreen and playing.
     */
    private PlayView openFullscreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisLivePlayActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "VIS000001");
        controller = Robolectric.buildActivity(VisLivePlayActivity.class, intent).setup();
        idle(0);
        tap(controller.get(), window(page()), 0.25f);
        // 100 ms plus StandInPlayer.OPEN_DELAY_MS covers both the delayed start and the player
        // opening.
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        click(window(page()), R.id.fullscreen_button);
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        assertTrue(page() instanceof VisFullscreenPlayFragment);
        PlayView window = window(page());
        assertEquals(PlayStatus.PLAYING, window.getPlayController().getPlayStatus());
        return window;
    }

    private Fragment overlay(Class<?> type) {
        for (Fragment page : page().getChildFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void theFullscreenButtonOpensTheSelectedWindowAndBackReturnsToTheLivePage() {
        PlayView window = openFullscreen();
        assertEquals(1, page().getPlayAdapter().getItemCount());
        assertEquals("Gate", ((LivePlaySource) window.getPlaySource()).getCameraInfo().getName());

        controller.get().onBackPressed();
        // Back returns to the live page, which plays Gate again and must hold exactly one title
        // overlay with a view.
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        assertTrue(page() instanceof VisLivePlayFragment);
        PlayView gate = window(page());
        assertEquals("Gate", ((LivePlaySource) gate.getPlaySource()).getCameraInfo().getName());
        assertEquals(PlayStatus.PLAYING, gate.getPlayController().getPlayStatus());
        int titles = 0;
        for (Fragment overlay : page().getChildFragmentManager().getFragments()) {
            titles += overlay instanceof VisTitlePortraitFragment && overlay.getView() != null ? 1 : 0;
        }
        assertEquals(1, titles);
    }

    @Test
    public void theLivePageOnTheBackStackTakesSkinChangesOnlyWhileItHasAView() {
        openFullscreen();
        // Reads the private list of registered skinnables by reflection; the same list object is
        // checked again after Back.
        List<?> skinnables = ReflectionHelpers.getField(SkinRuntime.Holder.INSTANCE, "mRegistered");
        for (Object skinnable : skinnables) {
            // Every registered Fragment must have a view while fullscreen shows; non-fragment
            // entries pass.
            assertTrue(!(skinnable instanceof Fragment) || ((Fragment) skinnable).getView() != null);
        }
        controller.get().onBackPressed();
        // Once Back restores the live page's view, that page must be registered again.
        assertTrue(skinnables.contains(page()));
    }

    @Test
    public void itsControlsPauseTalkOpenTheQualityOverlayAndGoBack() {
        PlayView window = openFullscreen();
        // The first click pauses; the second resumes, which takes OPEN_DELAY_MS to reach PLAYING.
        click(window, R.id.play_button);
        assertEquals(PlayStatus.PAUSE, window.getPlayController().getPlayStatus());
        click(window, R.id.play_button);
        idle(StandInPlayer.OPEN_DELAY_MS);
        assertEquals(PlayStatus.PLAYING, window.getPlayController().getPlayStatus());

        // RECORD_AUDIO is granted first so talking can start; while it runs the intercom icon
        // comes from entrance_intercoming and the play button is hidden.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(window, R.id.intercom_button);
        idle(StandInPlayer.OPEN_DELAY_MS);
        assertEquals(R.drawable.entrance_intercoming,
                shadowOf(((ImageView) window.findViewById(R.id.intercom_button)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, window.findViewById(R.id.play_button).getVisibility());

        click(window, R.id.quality_button);
        assertNotNull(overlay(VisQualityFragment.class));

        click(window, R.id.back_button);
        assertTrue(page() instanceof VisLivePlayFragment);
    }

    @Test
    public void theOperateBarShowsOnATapInPortraitAndRecordsTalksCapturesUnlocksAndLeavesBackFree() {
        PlayView window = openFullscreen();
        assertNull(overlay(VisFullOperateBarFragment.class));
        // The window's controls hide after 5 s of live video; the tap brings them back with the bar.
        idle(5500);
        tap(controller.get(), window, 0.25f);
        // The bar exists only after the tap; if it were missing the lookup would return null and
        // this line would throw.
        View bar = overlay(VisFullOperateBarFragment.class).getView();

        bar.findViewById(R.id.bar_record_button).performClick();
        assertEquals("Stop recording", ((Button) bar.findViewById(R.id.bar_record_button)).getText().toString());
        bar.findViewById(R.id.bar_record_button).performClick();
        assertEquals("Record", ((Button) bar.findViewById(R.id.bar_record_button)).getText().toString());
        // One start and stop of recording leaves one file in the app's external records folder.
        assertEquals(1, RuntimeEnvironment.getApplication().getExternalFilesDir("records").listFiles().length);

        bar.findViewById(R.id.bar_capture_button).performClick();
        File[] captures = RuntimeEnvironment.getApplication().getExternalFilesDir("captures").listFiles();
        // One capture leaves one file in the external captures folder.
        assertEquals(1, captures.length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bar.findViewById(R.id.bar_intercom_button).performClick();
        idle(StandInPlayer.OPEN_DELAY_MS);
        assertEquals("End talk", ((Button) bar.findViewById(R.id.bar_intercom_button)).getText().toString());
        bar.findViewById(R.id.bar_intercom_button).performClick();
        assertEquals("Talk", ((Button) bar.findViewById(R.id.bar_intercom_button)).getText().toString());

        // Gate's station opens two locks.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.bar_lock2_button).getVisibility());
        // The second lock button shows only for a station with two locks; pressing it toasts
        // "Unlocked".
        bar.findViewById(R.id.bar_lock2_button).performClick();
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());

        click(window, R.id.back_button);
        assertTrue(page() instanceof VisLivePlayFragment);
    }

    @Test
    public void theWindowShowsARecordingAndAnnouncesACapture() {
        PlayView window = openFullscreen();
        View rec = window.findViewById(R.id.record_state_text);
        click(window, R.id.record_button_layout);
        // The recording label shows while recording and hides once it stops.
        assertEquals(View.VISIBLE, rec.getVisibility());
        click(window, R.id.record_button_layout);
        assertEquals(View.GONE, rec.getVisibility());

        View saved = window.findViewById(R.id.capture_saved_text);
        assertEquals(View.GONE, saved.getVisibility());
        click(window, R.id.capture_button);
        assertEquals(View.VISIBLE, saved.getVisibility());
        // Two seconds of looper time hide the capture notice again.
        idle(2000);
        assertEquals(View.GONE, saved.getVisibility());
    }
}
