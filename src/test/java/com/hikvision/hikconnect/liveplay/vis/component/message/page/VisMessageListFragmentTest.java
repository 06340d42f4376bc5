package com.hikvision.hikconnect.liveplay.vis.component.message.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity;
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment;
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout;

import java.time.Duration;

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

    private ActivityController<VisLivePlayActivity> controller;
    private VisMessageContainerPortraitPage page;
    private VisMessageListFragment list;

    @After
    public void tearDown() {
        StandInData.reset();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Today's messages, the live page opened and its play area tapped: the panel shows. */
    private void open() {
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (String section : new String[] {"calls", "alarms"}) {
            for (JsonElement element : data(section).getAsJsonArray("list")) {
                JsonObject message = element.getAsJsonObject();
                String key = message.has("callingTime") ? "callingTime" : "alarmStartTime";
                message.addProperty(key, message.get(key).getAsString().replace("2026-11-30", today)
                        .replace("2026-11-29", yesterday));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisLivePlayActivity.class)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "VIS000001");
        controller = Robolectric.buildActivity(VisLivePlayActivity.class, intent).setup();
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle(0);
        VisLivePlayFragment live = (VisLivePlayFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.root_layout);
        ScrollPlayLayout layout = live.getScrollPlayLayout();
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        idle(0);
        for (Fragment fragment : live.getChildFragmentManager().getFragments()) {
            if (fragment instanceof VisMessageContainerPortraitPage) {
                page = (VisMessageContainerPortraitPage) fragment;
            }
        }
        list = (VisMessageListFragment) page.getChildFragmentManager().findFragmentById(R.id.vis_message_container);
    }

    private static JsonObject data(String section) {
        return StandInData.get().getAsJsonObject(section);
    }

    private PullToRefreshRecyclerView pull() {
        return list.getView().findViewById(R.id.message_list);
    }

    private RecyclerView recycler() {
        return pull().getRefreshableView();
    }

    private VisMessageListAdapter.MessageItem item(int position) {
        return ((VisMessageListAdapter) recycler().getAdapter()).getMessageList().get(position);
    }

    private int count() {
        return recycler().getAdapter().getItemCount();
    }

    private View row(int position) {
        recycler().scrollToPosition(position);
        idle(0);
        return recycler().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String shown(int id) {
        View view = list.getView().findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** A finger dragged over the list: down (> 0) from the top, up (< 0) from the bottom. */
    private void drag(float distance) {
        PullToRefreshRecyclerView view = pull();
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

    @Test
    public void thePanelShowsTodaysCallsFirstWithTwoTabs() {
        open();
        TabLayout tabs = list.getView().findViewById(R.id.tab_layout);
        assertEquals("Call log", ((TextView) tabs.getTabAt(0).getCustomView()).getText());
        assertEquals("Event log", ((TextView) tabs.getTabAt(1).getCustomView()).getText());
        assertEquals(0, tabs.getSelectedTabPosition());

        // The first page of calls, and the Gate camera's locks add the placeholder row.
        assertEquals(16, count());
        View first = row(0);
        assertEquals("Someone is visiting", text(first, R.id.message_type));
        assertEquals("Listener: Anna", text(first, R.id.description));
        assertEquals("18:00:00", text(first, R.id.message_time));
        assertEquals(View.GONE, first.findViewById(R.id.message_unread).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.message_unread).getVisibility());
        assertEquals("04:00:00", item(14).getTime());
    }
}
