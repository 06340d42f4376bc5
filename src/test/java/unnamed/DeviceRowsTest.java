/*
 * Binds the rows of the home device list to devices from the data and checks what they show and
 * what their taps do. Each test sets up a fresh HomeCardActivity and uses its first fragment as
 * the listener the rows report to. Rows are inflated from the app's layouts and laid out 1000
 * pixels wide, so that swipe distances have room. Arming is checked through the global status that
 * DeviceManager stores for the device. Two tests drive ExpandDeviceItemManager, one with a proxy
 * that records every listener call. The last test checks how manager groups reject a bad index or
 * an empty list, and how a single-view manager hands back its view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;
import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardActivity;
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx;
import com.ys.devicemgr.DeviceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;

/**
 * The line-style device rows and the list helpers, each handed a row of the app's layouts and a
 * device of the stand-in's account, as a list of the larger program would.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRowsTest {

    private HomeCardActivity activity;
    /** The home list's fragment handles the rows' actions. */
    private DeviceActionListener fragment;

    @Before
    public void start() {
        StandInData.reset();
        activity = Robolectric.buildActivity(HomeCardActivity.class).setup().get();
        fragment = (DeviceActionListener) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static DeviceInfoEx device(String serial) {
        // Wraps DeviceManager's local record for the serial in a new DeviceInfoEx each time.
        return new DeviceInfoEx(DeviceManager.getDevice(serial).local());
    }

    private static int armStatus(String serial) {
        // Reads the stored status back, so a tap is judged by its effect on the device's data.
        return DeviceManager.getDevice(serial).local().getStatusInfo().getGlobalStatus();
    }

    private CardDeviceHolder row() {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_device_item, null);
        // An exact width of 1000 with an unspecified height, followed by layout, gives the
        // children real sizes; the swipe menu needs these to move.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return new CardDeviceHolder(view);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // All touches fall at y = 10, with the same down and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void armIconArmsTheDeviceOrShowsTheTerminalHint() {
        CardDeviceHolder offline = row();
        new DeviceArmCardBinder(null, fragment).bindCard(offline, device("AH0001"), activity, false, 0);
        // AH0001 is offline, and its row hides the arm icon.
        assertEquals(View.GONE, offline.getStatusOneIv().getVisibility());

        CardDeviceHolder holder = row();
        new DeviceArmCardBinder(null, fragment).bindCard(holder, device("AX0001"), activity, false, 0);
        assertEquals("Axiom hub", holder.getDeviceNameTv().getText().toString());
        assertEquals(View.VISIBLE, holder.getStatusOneIv().getVisibility());
        holder.getStatusOneIv().performClick();
        // The tap sets AX0001's global status to 1 and stores it as the selected device in the
        // preferences.
        assertEquals(1, armStatus("AX0001"));
        assertEquals("AX0001", PreferenceItem.PREFERENCES.getString(PreferenceItem.SELECTED_DEVICE_KEY.getKey(), null));

        // With arming disallowed, the same tap shows the terminal hint toast instead.
        PreferenceItem.DEFENCE_ALLOWED.setValue(false);
        holder.getStatusOneIv().performClick();
        assertEquals(1, armStatus("AX0001"));
        assertEquals(activity.getString(R.string.defence_hint_terminal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeIsLoggedAndItsActionArmsTheDevice() {
        CardDeviceHolder holder = row();
        new SwipeDeviceCardBinder(null, fragment).bindCard(holder, device("AX0001"), activity, false, 0);
        assertEquals(View.VISIBLE, holder.getStatusOneIv().getVisibility());
        // Clears the log so that the first YsLog entry is the swipe's.
        ShadowLog.clear();
        // A drag from x = 900 to x = 300 moves 600 pixels to the left, then lifts.
        touch(holder.getSwipeCameraListItem(), MotionEvent.ACTION_DOWN, 900);
        touch(holder.getSwipeCameraListItem(), MotionEvent.ACTION_MOVE, 600);
        touch(holder.getSwipeCameraListItem(), MotionEvent.ACTION_MOVE, 300);
        touch(holder.getSwipeCameraListItem(), MotionEvent.ACTION_UP, 300);
        assertEquals("event 100018", ShadowLog.getLogsForTag("YsLog").get(0).msg);
        // The row's second child has moved left, which reveals the swipe action.
        assertTrue(holder.getSwipeCameraListItem().getChildAt(1).getTranslationX() < 0);

        holder.getSwipeClickLayout().performClick();
        assertEquals(1, armStatus("AX0001"));
        // The swipe action arms the device and slides the row back to zero.
        assertEquals(0f, holder.getSwipeCameraListItem().getChildAt(1).getTranslationX(), 0f);
    }

    @Test
    public void expandRowShowsTheDeviceAndTogglesItsGroup() {
        List<String> calls = new ArrayList<>();
        // The proxy records each method name with its arguments and returns null, which a void
        // method ignores.
        DeviceActionListener listener = (DeviceActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceActionListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        ExpandDeviceItemManager<CardBaseViewHolder> manager = new ExpandDeviceItemManager<>(listener);
        // The devices in order are an NVR, an offline device, one shared with the user and one the
        // user shares; the next array holds the expected status label of each, with null meaning
        // no label.
        String[] serials = {"NVR001", "AH0001", "IPC001", "DB0001"};
        String[] labels = {null, "Offline", "Shared with me", "Sharing"};
        for (int i = 0; i < serials.length; i++) {
            CardBaseViewHolder holder = manager.createViewHolder(
                    LayoutInflater.from(activity).inflate(manager.getLayoutRes(), null));
            DeviceInfoEx device = device(serials[i]);
            // The first row is bound with the flag true and the rest with false; the position is
            // the loop index.
            manager.bindViewHolder(holder, device, activity, i == 0, i);
            assertEquals(device.getName(), holder.getDeviceNameTv().getText().toString());
            // Online names use text_black and offline ones c5.
            assertEquals(activity.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5),
                    holder.getDeviceNameTv().getCurrentTextColor());
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, holder.getStatusTv().getVisibility());
            if (labels[i] != null) {
                assertEquals(labels[i], holder.getStatusTv().getText().toString());
            }
            // The expand icon is shown only for devices with more than one channel.
            assertEquals(device.getChannelCount() > 1 ? View.VISIBLE : View.GONE, holder.getExpandIv().getVisibility());
            holder.getExpandIv().performClick();
        }
        // The recorded calls carry the row position and the flag passed at bind: true for position
        // 0 and false for position 1.
        assertEquals("onGroupExpandClick[0, true]", calls.get(0));
        assertEquals("onGroupExpandClick[1, false]", calls.get(1));
    }

    @Test
    public void managerGroupsPickByIndexAndASingleManagerHoldsItsView() {
        ExpandDeviceItemManager<CardBaseViewHolder> manager = new ExpandDeviceItemManager<>(fragment);
        // The group holds one manager and picks by index: 0 for online devices and 1 for offline
        // ones.
        ExpandViewHolderManagerGroup<DeviceData> group = new ExpandViewHolderManagerGroup<DeviceData>(
                new ArrayList<ExpandListViewViewHolderManager<?, ?>>(Collections.singletonList(manager))) {
            @Override
            public int getManagerIndex(DeviceData data) {
                return data.isOnline() ? 0 : 1;
            }
        };
        assertSame(manager, group.getManagerFor(device("AX0001")));
        try {
            // Index 1 is past the one-element list, so the lookup throws IllegalArgumentException.
            group.getManagerFor(device("AH0001"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A group built over an empty manager list is rejected when constructed.
            new ViewHolderManagerGroup<DeviceData>(new ArrayList<ViewHolderManager<?, ?>>()) {
                @Override
                public int getManagerIndex(DeviceData data) {
                    return 0;
                }
            };
            fail();
        } catch (IllegalArgumentException expected) {
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.line_adapter_base_device_item, null);
        SingleViewHolderManager<Object> single = new SingleViewHolderManager<>(view);
        // The holder wraps the very view given to the manager, whatever the parent, and that view
        // is set to match its parent's width.
        BaseViewHolder holder = single.createViewHolder(new RecyclerView(activity));
        assertSame(view, holder.itemView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
    }
}
