/*
 * Robolectric tests for the message list inside the live page's portrait message panel. Each test
 * calls open(), which moves the call and alarm times in the JSON from StandInData.get() onto today
 * and yesterday. It then starts VisLivePlayActivity for device VIS000001, taps the play area so
 * the panel appears, and keeps the panel and its list fragment in fields. Helpers read the
 * adapter, scroll rows into view, drag the pull-to-refresh list, switch tabs and poll row
 * pictures. Tests also edit the same JSON between refreshes to inject error codes or replace
 * lists. Most UI steps are followed by idle(0) so that posted main-looper work has run before
 * anything is asserted.
 */
package com.hikvision.hikconnect.liveplay.vis.component.message.page;

import static com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment;
import com.hikvision.hikconnect.playback.linkagemessage.page.LinkageMessagePlaybackActivity;
import com.hikvision.hikconnect.sdk.alarm.AlarmLogInfoEx;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;

import standin.StandInData;
import unnamed.R;

/**
 * The message panel of the live page of VIS000001 (stubs/data/account.json), its calls and alarms of
 * 2026-11-30 moved to today: 16 calls that day (18:00 handled by Anna, 17:30 unread with a picture of a
 * wrong code, 16:00 back to 03:00), one the day before; a doorbell alarm at 12:00 and a motion alarm
 * without a picture at 11:00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisMessageListFragmentTest {

    /**
     * Set by open(); every helper below reads through it or through the two fragments that open()
     * finds.
     */
    private ActivityController<VisLivePlayActivity> controller;
    /**
     * Stays null if the tap did not add the panel, and the list lookup in open() then throws a
     * NullPointerException.
     */
    private VisMessageContainerPortraitPage page;
    private VisMessageListFragment list;

    @After
    public void tearDown() {
        // open() and several tests rewrite the shared JSON in place, so it is reset after each
        // test to keep edits from leaking into the next.
        StandInData.reset();
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock by the span and runs every task due by
        // then; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Today's messages, the live page opened and its play area tapped: the panel shows. */
    private void open() {
        // Recomputed on each call, so the rows read as today's and yesterday's whatever day the
        // suite runs.
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (String section : new String[] {"calls", "alarms"}) {
            for (JsonElement element : data(section).getAsJsonArray("list")) {
                JsonObject message = element.getAsJsonObject();
                // Uses callingTime when the object has it and alarmStartTime otherwise, so an
                // object lacking both fails here with a NullPointerException.
                String key = message.has("callingTime") ? "callingTime" : "alarmStartTime";
                // Only the date part is replaced and the clock times stay, which keeps assertions
                // such as "18:00:00" valid; the edit is in place, so a second open() before reset
                // finds nothing left to replace.
                message.addProperty(key, message.get(key).getAsString().replace("2026-11-30", today)
                        .replace("2026-11-29", yesterday));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisLivePlayActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "VIS000001");
        controller = Robolectric.buildActivity(VisLivePlayActivity.class, intent).setup();
        // Reports the app as visible to the window's view root through a method reached by
        // reflection, before any touch is sent to the window.
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle(0);
        VisLivePlayFragment live = (VisLivePlayFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.root_layout);
        // A tap a quarter of the way down the first play window toggles the overlays, which brings
        // up the message panel.
        tap(controller.get(), live.getScrollPlayLayout().getChildAt(0), 0.25f);
        // Scans every child fragment of the live page, so if several panels were present the last
        // one wins.
        for (Fragment fragment : live.getChildFragmentManager().getFragments()) {
            if (fragment instanceof VisMessageContainerPortraitPage) {
                page = (VisMessageContainerPortraitPage) fragment;
            }
        }
        // The list fragment is a child of the panel, hosted in its vis_message_container.
        list = (VisMessageListFragment) page.getChildFragmentManager().findFragmentById(R.id.vis_message_container);
    }

    private static JsonObject data(String section) {
        return StandInData.get().getAsJsonObject(section);
    }

    private PullToRefreshRecyclerView pull() {
        // getView() is null until the list fragment has created its view, so this only works after
        // open().
        return list.getView().findViewById(R.id.message_list);
    }

    private RecyclerView recycler() {
        return pull().getRefreshableView();
    }

    private VisMessageListAdapter.MessageItem item(int position) {
        // Reads the adapter's backing list rather than bound views, so positions that are off
        // screen can be checked without scrolling.
        return ((VisMessageListAdapter) recycler().getAdapter()).getMessageList().get(position);
    }

    private int count() {
        return recycler().getAdapter().getItemCount();
    }

    private View row(int position) {
        recycler().scrollToPosition(position);
        idle(0);
        // findViewHolderForAdapterPosition returns null for a position with no attached holder,
        // hence the scroll and idle(0) first to let layout run.
        return recycler().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String shown(int id) {
        View view = list.getView().findViewById(id);
        // Returns null for a hidden view so a test can tell hidden from shown-but-empty; any view
        // looked up this way must be a TextView.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** A finger dragged over the list: down (> 0) from the top, up (< 0) from the bottom. */
    private void drag(float distance) {
        PullToRefreshRecyclerView view = pull();
        // Starts at the vertical middle; drag(-300) moves up through y-60, y-120 … y-300 in 20 ms
        // steps and lifts at 120 ms, pulling from the bottom, while a positive distance pulls from
        // the top.
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 50, y + distance * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, y + distance, 0));
        idle(0);
    }

    private void selectTab(int position) {
        ((TabLayout) list.getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle(0);
    }

    /** The row's picture once the image loader's threads are done: its colour, or -1 for a fetched bitmap. */
    private int picture(int position) throws InterruptedException {
        // Looks the row up again on each check, because the scroll inside row() may have rebound a
        // different view.
        Supplier<Drawable> drawable = () -> ((ImageView) row(position).findViewById(R.id.message_image)).getDrawable();
        // Blocks the test thread for up to 300 × 10 ms = 3 s until a drawable is set and the
        // loading indicator is no longer visible; after a timeout it goes on with whatever is
        // shown.
        for (int i = 0; i < 300 && (drawable.get() == null
                || row(position).findViewById(R.id.message_image_loading).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
        }
        // Anything other than a BitmapDrawable must be a GradientDrawable or the cast fails; its
        // colour is read as the default of its ColorStateList.
        return drawable.get() instanceof BitmapDrawable ? -1 : ((GradientDrawable) drawable.get()).getColor().getDefaultColor();
    }

    @Test
    public void rowsShowTitlesAndPicturesDecryptedLockedOrFixed() throws InterruptedException {
        open();
        // On the call tab, row 0 shows a fetched bitmap while rows 1 and 2 show plain coloured
        // drawables.
        assertEquals(-1, picture(0));
        assertEquals(0xFF9B51E0, picture(1));
        assertEquals(0xFFBDBDBD, picture(2));

        // Tab 1 is the event log; the same row and picture helpers apply to it after the switch.
        selectTab(1);
        assertEquals(3, count());
        assertEquals("Visitor at the door", text(row(0), R.id.message_type));
        assertEquals("12:00:00", text(row(0), R.id.message_time));
        assertEquals(-1, picture(0));
        assertEquals("Motion detection", text(row(1), R.id.message_type));
        assertEquals(0xFF27AE60, picture(1));
    }

    @Test
    public void pullsLoadOlderOrRefreshAndTabsRefreshOnceLoaded() {
        open();
        row(15);
        // From the bottom row, dragging up loads the next page, taking the count from 16 to 17.
        drag(-300);
        // 03:00 follows; yesterday's call ends the paging.
        assertEquals(17, count());
        assertEquals("03:00:00", item(15).getTime());
        // A second drag up adds nothing because paging has ended.
        drag(-300);
        assertEquals(17, count());

        row(0);
        // Dragging down from the top reloads only the first page, so the count returns to 16.
        drag(300);
        assertEquals(16, count());

        // deepCopy gives the new call its own JsonObject, so changing its time leaves the first
        // call untouched.
        JsonObject call = data("calls").getAsJsonArray("list").get(0).getAsJsonObject().deepCopy();
        call.addProperty("callingTime", LocalDate.now() + " 19:00:00");
        data("calls").getAsJsonArray("list").add(call);
        // Leaving the call tab and coming back reloads it: the 19:00 call now comes first and the
        // count stays at the first page's 16.
        selectTab(1);
        assertEquals(3, count());
        selectTab(0);
        assertEquals(16, count());
        assertEquals("19:00:00", item(0).getTime());
    }

    /**
     * Linear search over the section's list; every element must carry the key, and an id that is
     * absent raises an AssertionError naming it.
     */
    private static JsonObject find(String section, String key, String id) {
        for (JsonElement element : data(section).getAsJsonArray("list")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The cloud answers the device's call requests with the code from now on (0: no error). */
    private void fail(int code) {
        // Errors are keyed by device id; code 0 installs an empty errors object, so calls load
        // normally again.
        JsonObject errors = new JsonObject();
        errors.addProperty("VIS000001", code);
        data("calls").add("errors", code == 0 ? new JsonObject() : errors);
    }

    @Test
    public void emptyAndErrorStatesShowByCodeAndTheFailureViewRetries() {
        // The error is set before the first load, so the list shows its failure view with the
        // message and code.
        fail(2009);
        open();
        assertEquals("Service exception (2009)", shown(R.id.failure));
        fail(0);
        // Clicking the failure view retries; with errors cleared, the view hides and the 16 rows
        // appear.
        list.getView().findViewById(R.id.failure).performClick();
        idle(0);
        assertEquals(null, shown(R.id.failure));
        assertEquals(16, count());

        fail(2009);
        // Once rows are loaded, a failed refresh is reported as a toast instead of the failure
        // view.
        list.refreshData();
        idle(0);
        assertEquals("Service exception (2009)", ShadowToast.getTextOfLatestToast());
        fail(99998);
        list.refreshData();
        idle(0);
        // After code 99998 the 16 rows are still there and no empty view shows.
        assertEquals(16, count());
        assertEquals(null, shown(R.id.no_message));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back, letting later refreshes in this test
        // reach the data again.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.refreshData();
        idle(0);
        assertEquals("Load failed. Check the network.", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        fail(0);
        // An empty call list makes the next refresh show "No messages" with zero rows.
        data("calls").add("list", new JsonArray());
        list.refreshData();
        idle(0);
        assertEquals("No messages", shown(R.id.no_message));
        assertEquals(0, count());

        // 106002 and 99997 start the app over; 99997 leaves the page.
        fail(106002);
        list.refreshData();
        idle(0);
        // getNextStartedActivity removes the intent it returns, so the check after 99997 sees only
        // the newly started launcher activity.
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(!controller.get().isFinishing());
        fail(99997);
        list.refreshData();
        idle(0);
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void tappingARowMarksItReadAndOpensItsRoute() {
        open();
        row(1).performClick();
        idle(0);
        assertEquals(1, find("calls", "callingId", "C15").get("msgStatus").getAsInt());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/message/calling"));

        selectTab(1);
        row(0).performClick();
        idle(0);
        assertEquals(1, find("alarms", "alarmId", "V1-1200").get("status").getAsInt());
        assertEquals(View.GONE, row(0).findViewById(R.id.message_unread).getVisibility());
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LinkageMessagePlaybackActivity.class.getName(), detail.getComponent().getClassName());
        AlarmLogInfoEx alarm = detail.getParcelableExtra("com.hikvision.hikconnect.EXTRA_ALARM_INFO");
        assertEquals("V1-1200", alarm.getAlarmId());
    }

    @Test
    public void aCameraWithLocksEndsTheListWithASpaceAndScrollStatesReachThePanel() {
        open();
        // The row after the last call is a placeholder: fully transparent and 120 px high, which
        // is 60 dp at the xhdpi density of 2.
        assertTrue(item(15).isPlaceholder());
        assertEquals(0f, row(15).getAlpha(), 0);
        assertEquals(120, row(15).getHeight());

        // smoothScrollBy starts an animated scroll; states 2 and 0 are RecyclerView's
        // SCROLL_STATE_SETTLING and SCROLL_STATE_IDLE as seen through the panel.
        recycler().smoothScrollBy(0, -200);
        assertEquals(2, page.getScrollState());
        // Two seconds of looper time let the smooth scroll finish.
        idle(2000);
        assertEquals(0, page.getScrollState());
    }

    @Test
    public void thePanelShowsTodaysCallsFirstWithTwoTabs() {
        open();
        TabLayout tabs = list.getView().findViewById(R.id.tab_layout);
        // Each tab's label is a custom TextView view rather than the tab's own text.
        assertEquals("Call log", ((TextView) tabs.getTabAt(0).getCustomView()).getText());
        assertEquals("Event log", ((TextView) tabs.getTabAt(1).getCustomView()).getText());
        assertEquals(0, tabs.getSelectedTabPosition());

        // The first page of calls, and the Gate camera's locks add the placeholder row.
        assertEquals(16, count());
        // Row 0 is the 18:00 call, which has a listener and no unread mark; row 1 is unread.
        View first = row(0);
        assertEquals("Someone is visiting", text(first, R.id.message_type));
        assertEquals("Listener: Anna", text(first, R.id.description));
        assertEquals("18:00:00", text(first, R.id.message_time));
        assertEquals(View.GONE, first.findViewById(R.id.message_unread).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.message_unread).getVisibility());
        // The first page ends at 04:00 in position 14, just before the placeholder.
        assertEquals("04:00:00", item(14).getTime());
    }
}
