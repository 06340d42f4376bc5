/*
 * Robolectric tests for VisLivePlayActivity opened for device VIS000001: paging between play
 * windows, when players start and stop, how the selected window reaches every component, and how a
 * tap and a rotation change the overlays and layout. open() builds the activity through setup(),
 * runs due looper work and returns the root VisLivePlayFragment. Helpers read the single settled
 * PlayView, send swipes and taps, and find child fragments that are attached with a view. Delayed
 * player start is reached by idling the main looper for set spans. tap is public and static and is
 * also used by the other test classes.
 */
package com.hikvision.hikconnect.liveplay.vis.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.vis.component.message.page.VisMessageContainerPortraitPage;
import com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page.ScrollHintFragment;
import com.hikvision.hikconnect.liveplay.vis.component.title.page.VisTitlePortraitFragment;
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.LivePlaySource;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInPlayer;
import unnamed.PlayComponent;
import unnamed.R;

/** The VIS live page opened by its intent, with the device VIS000001 of stubs/data/account.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisLivePlayActivityTest {

    /**
     * Set by open() and used for lifecycle steps and configuration changes.
     */
    private ActivityController<VisLivePlayActivity> controller;

    private VisLivePlayFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisLivePlayActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "VIS000001");
        controller = Robolectric.buildActivity(VisLivePlayActivity.class, intent).setup();
        // Only work due now runs here; the delayed player start does not, which is why a window is
        // still STOP right after open().
        idle(0);
        return (VisLivePlayFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The one window on screen once the page has settled. */
    private static PlayView window(VisLivePlayFragment fragment) {
        ScrollPlayLayout layout = fragment.getScrollPlayLayout();
        // Asserts exactly one child, so a layout still holding a neighbouring page mid-swipe fails
        // here.
        assertEquals(1, layout.getChildCount());
        return (PlayView) layout.getChildAt(0);
    }

    private static String camera(PlayView view) {
        // Assumes the window plays a LivePlaySource; any other source throws ClassCastException.
        return ((LivePlaySource) view.getPlaySource()).getCameraInfo().getName();
    }

    /** A finger dragged from right to left across the play area, then the page settling. */
    private static void swipeLeft(VisLivePlayFragment fragment) {
        ScrollPlayLayout layout = fragment.getScrollPlayLayout();
        // An eighth of the way down keeps the finger inside the play area; ten moves of 6 % of the
        // width each take it from 80 % to 20 %, for example from 576 to 144 on a 720 px layout.
        float y = layout.getHeight() / 8f;
        float from = layout.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * layout.getWidth() * 0.06f, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP,
                from - layout.getWidth() * 0.6f, y, 0));
        // A second of looper time lets the page settle after the finger lifts.
        idle(1000);
    }

    /** A tap sent through the activity's window, at the view's middle and [height] of its height. */
    public static void tap(Activity activity, View view, float height) {
        int[] at = new int[2];
        // Window coordinates are what activity.dispatchTouchEvent expects, and dispatching through
        // the activity runs the whole view tree's touch handling, not only the target view's.
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        // height is a fraction of the view: 0.25 taps a quarter of the way down, 0.5 at the
        // middle.
        float y = at[1] + view.getHeight() * height;
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, so it is read as a tap rather than a long press.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private void tapPlayArea(VisLivePlayFragment fragment) {
        tap(controller.get(), window(fragment), 0.25f);
    }

    private static Fragment page(VisLivePlayFragment fragment, Class<?> type) {
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            // Requires the fragment to be added and have a view, so a removed or not yet created
            // overlay counts as absent; the first match wins.
            if (type.isInstance(page) && page.isAdded() && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void opensOneWindowPerChannelWithACameraInPagesThatSwipeAndStayOnARotation() {
        VisLivePlayFragment fragment = open();

        // Four windows, one a page, 9:16 high.
        assertEquals(4, fragment.getPlayAdapter().getItemCount());
        assertEquals(4, fragment.getTotalPageCount());
        PlayView first = window(fragment);
        assertEquals("Gate", camera(first));
        // A delta of 1 allows for integer rounding, e.g. a 720 px width gives 405 px.
        assertEquals(first.getWidth() * 9 / 16, first.getHeight(), 1);

        swipeLeft(fragment);
        assertEquals(1, fragment.getScrollPlayLayout().getPageIndex());
        assertEquals("Garage", camera(window(fragment)));
        // A left edge of 0 shows the page has snapped into place, not stopped mid-scroll.
        assertEquals(0, window(fragment).getLeft());

        swipeLeft(fragment);
        // Adds the landscape qualifier; the same fragment object is read afterwards and must still
        // show page 2.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(0);
        assertEquals(2, fragment.getScrollPlayLayout().getPageIndex());
        assertEquals("Garden", camera(window(fragment)));
        assertEquals(0, window(fragment).getLeft());
    }

    @Test
    public void playersStartAfterResumeAndPageChangeAndStopWithThePage() {
        VisLivePlayFragment fragment = open();
        PlayView gate = window(fragment);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The keep-screen-on flag is set while the page is shown and cleared once it stops.
        assertTrue((controller.get().getWindow().getAttributes().flags & keepOn) != 0);
        assertEquals(PlayStatus.STOP, gate.getPlayController().getPlayStatus());

        // The player has not started at open; 100 ms later it is loading and 500 ms after that it
        // plays with the play icon hidden.
        idle(100);
        assertEquals(PlayStatus.LOADING, gate.getPlayController().getPlayStatus());
        idle(500);
        assertEquals(PlayStatus.PLAYING, gate.getPlayController().getPlayStatus());
        assertEquals(View.GONE, visibility(gate));
        assertNotNull(((ImageView) gate.getPlayView()).getDrawable());

        swipeLeft(fragment);
        PlayView garage = window(fragment);
        // Per the device's data, Garage ends in FAILURE with no picture and Garden in ENCRYPT,
        // each with the icon visible.
        assertEquals(PlayStatus.FAILURE, garage.getPlayController().getPlayStatus());
        assertEquals(View.VISIBLE, visibility(garage));
        assertNull(((ImageView) garage.getPlayView()).getDrawable());

        swipeLeft(fragment);
        PlayView garden = window(fragment);
        assertEquals("Garden", camera(garden));
        assertEquals(PlayStatus.ENCRYPT, garden.getPlayController().getPlayStatus());
        assertEquals(View.VISIBLE, visibility(garden));

        // Pausing and stopping the activity stops the current player, hides its icon and clears
        // the flag.
        controller.pause().stop();
        assertEquals(PlayStatus.STOP, garden.getPlayController().getPlayStatus());
        assertEquals(View.GONE, visibility(garden));
        assertFalse((controller.get().getWindow().getAttributes().flags & keepOn) != 0);
    }

    @Test
    public void aPageLeftBeforeItsPlayersStartStartsThemOnlyWhenItResumes() {
        VisLivePlayFragment fragment = open();
        PlayView gate = window(fragment);
        controller.pause().stop();
        // A second of idling, longer than the start delay, shows a stopped page never starts its
        // player.
        idle(1000);
        assertEquals(PlayStatus.STOP, gate.getPlayController().getPlayStatus());

        controller.restart().resume();
        // After resuming, 100 ms plus StandInPlayer.OPEN_DELAY_MS is enough to reach PLAYING.
        idle(100 + StandInPlayer.OPEN_DELAY_MS);
        assertEquals(PlayStatus.PLAYING, gate.getPlayController().getPlayStatus());
    }

    private static int visibility(PlayView view) {
        // The play icon is taken as the first child that is not the play view itself.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child != view.getPlayView()) {
                return child.getVisibility();
            }
        }
        throw new AssertionError("no play icon");
    }

    @Test
    public void theFirstWindowOfThePageIsSelectedAndEveryComponentFollows() {
        VisLivePlayFragment fragment = open();
        VisTitlePortraitFragment title = (VisTitlePortraitFragment) page(fragment, VisTitlePortraitFragment.class);
        assertTrue(window(fragment).isSelected());
        assertEquals("Gate", ((TextView) title.getView().findViewById(R.id.title_text)).getText().toString());

        swipeLeft(fragment);
        PlayView garage = window(fragment);
        assertTrue(garage.isSelected());
        // The selected source must be the same object in the adapter, the component manager and
        // every title component.
        assertSame(garage.getPlaySource(), fragment.getPlayAdapter().getSelectedSource());
        assertSame(garage.getPlaySource(), fragment.componentManager.getPlaySource());
        assertEquals("Garage", ((TextView) title.getView().findViewById(R.id.title_text)).getText().toString());
        for (PlayComponent component : title.getComponent().getComponents()) {
            assertSame(garage.getPlaySource(), component.getPlaySource());
            // Each component's active state must equal its initially-enabled flag after the
            // switch.
            assertEquals(component.isInitiallyEnabled(), component.isActive());
        }
    }

    @Test
    public void aTapTogglesTheOverlaysOfTheOrientationAndRotationMovesThePlayArea() {
        VisLivePlayFragment fragment = open();
        View container = controller.get().findViewById(R.id.live_play_container);
        int margin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
        // In portrait the container sits 88 px down, which is 44 dp at xhdpi.
        assertEquals(88, margin);
        assertNotNull(page(fragment, VisTitlePortraitFragment.class));
        assertNull(page(fragment, ScrollHintFragment.class));

        // Portrait, the device's switch on and four pages: the hint is allowed; the message panel
        // takes the space below the video.
        tapPlayArea(fragment);
        assertNull(page(fragment, VisTitlePortraitFragment.class));
        Fragment hint = page(fragment, ScrollHintFragment.class);
        assertNotNull(hint);
        View hintText = hint.getView().findViewById(R.id.scroll_hint_text);
        assertTrue(hintText.isShown());
        View panel = page(fragment, VisMessageContainerPortraitPage.class).getView();
        // The panel starts right below the video, at the container's top plus the window's bottom,
        // and reaches the container's bottom.
        assertEquals(container.getTop() + window(fragment).getBottom(), panel.getTop());
        assertEquals(container.getBottom(), panel.getBottom());
        // A second tap hides the hint and the panel and brings the title back.
        tapPlayArea(fragment);
        assertNotNull(page(fragment, VisTitlePortraitFragment.class));
        assertNull(page(fragment, ScrollHintFragment.class));
        assertNull(page(fragment, VisMessageContainerPortraitPage.class));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(0);
        // Landscape drops the top margin, and taps then show neither the title nor the hint.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin);
        // The title has no landscape page, and the hint is for portrait only.
        assertNull(page(fragment, VisTitlePortraitFragment.class));
        tapPlayArea(fragment);
        assertNull(page(fragment, VisTitlePortraitFragment.class));
        assertNull(page(fragment, ScrollHintFragment.class));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle(0);
        // Going back to portrait restores the 88 px margin.
        assertEquals(88, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin);
    }
}
