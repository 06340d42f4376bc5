/*
 * Robolectric tests of the home card list, run against the devices that StandInData supplies, with
 * DeviceManager answering after REPLY_DELAY_MS. Each test opens HomeCardActivity through launch,
 * which takes the first fragment's view as the RecyclerView and then settles the main looper. The
 * helpers card and after find view holders only among rows that are laid out, and texts reads the
 * text on screen. Because of this, tests scroll or use a tall screen before they look for rows.
 * The tests then click views, settle, look up the holders again, and check the rows, toasts,
 * started intents or DeviceManager state.
 */
package com.hikvision.hikconnect.cameralist.home.card.page;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.MultiTypeAdapter;
import com.hikvision.hikconnect.cameralist.home.base.HomePhoneCollectionAdapter;
import com.hikvision.hikconnect.cameralist.home.base.adapter.holder.HomePhoneCollectionViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardAlarmHostViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardAxiomViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceDividerViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceTitleViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDoorbellViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardEntranceViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardIpcViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiDeviceViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardMultiMoreViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardPyronixViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardTwoChannelViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardVisViewHolder;
import com.ys.devicemgr.DeviceManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;
import unnamed.R;

/**
 * The class default of a 4000dp tall screen lets every row be laid out at once, so the child scans
 * in card and texts see the whole list. Some tests use a shorter screen to test scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeCardChannelListTest {

    /**
     * This is the extra key in which the tests expect a started live page to carry the device id.
     */
    private static final String EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID";

    /**
     * Holds the per-test data file that emptyAccountShowsNoRows writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HomeCardActivity activity;
    private RecyclerView list;

    @Before
    public void freshData() {
        // Each test starts from the data StandInData.reset sets up, so edits made by earlier tests
        // don't carry over.
        StandInData.reset();
    }

    @After
    public void defaultData() {
        // The property is cleared before the reset, so the data returns to its default source
        // after a test points it at a file.
        System.clearProperty("standin.data");
        StandInData.reset();
    }

    private void launch() {
        activity = Robolectric.buildActivity(HomeCardActivity.class).setup().get();
        // The activity's first fragment has the RecyclerView itself as its view.
        list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        settle();
    }

    /** Lets the stand-in's replies arrive and the list redraw. */
    private void settle() {
        // Three rounds of the reply delay let replies that were queued by earlier replies arrive
        // as well. A single idleFor would only deliver the first round.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DeviceManager.REPLY_DELAY_MS));
        }
    }

    /**
     * Scans only the attached children, so the card must be on screen. The name is matched exactly
     * against the device name text.
     */
    private <T extends CardDeviceTitleViewHolder> T card(Class<T> type, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)
                    && name.equals(((CardDeviceTitleViewHolder) holder).getDeviceNameTv().getText().toString())) {
                return type.cast(holder);
            }
        }
        // If no card matches, the test fails with the name it was looking for.
        throw new AssertionError("no card " + name);
    }

    /** The first row of this type after the card. */
    private <T> T after(RecyclerView.ViewHolder card, Class<T> type) {
        // Precondition: a row of this type must be laid out at some later position. Positions that
        // are not laid out give null, which fails isInstance, and the search goes on to the next
        // position.
        for (int i = card.getAdapterPosition() + 1; ; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
    }

    /**
     * Walks the views depth-first and writes the text of each visible TextView on its own line. A
     * view that is GONE or INVISIBLE hides its whole subtree. For example, a list headed by the
     * Favorites row gives text that begins "Favorites\n".
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    @Test
    public void everyDeviceTypeShowsItsCardWithTitleAndTiles() {
        launch();
        // Collects the holder classes of every laid-out row. On the tall screen these are all the
        // rows.
        Set<Class<?>> holders = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            holders.add(list.getChildViewHolder(list.getChildAt(i)).getClass());
        }
        assertTrue(holders.containsAll(Arrays.asList(CardEntranceViewHolder.class, CardDoorbellViewHolder.class,
                CardAxiomViewHolder.class, CardAlarmHostViewHolder.class, CardPyronixViewHolder.class,
                CardVisViewHolder.class, CardIpcViewHolder.class, CardMultiDeviceViewHolder.class,
                CardTwoChannelViewHolder.class, CardMultiMoreViewHolder.class, CardDeviceDividerViewHolder.class)));

        CardIpcViewHolder ipc = card(CardIpcViewHolder.class, "Garden camera");
        // A shared camera shows its share status in the title and a red dot, with no share icon.
        // Its first tile shows a picture and no offline layer.
        assertEquals("Shared with me", ipc.getTitleStatusTv().getText().toString());
        assertEquals(View.VISIBLE, ipc.getRedDotIv().getVisibility());
        assertEquals(View.GONE, ipc.getShareIv().getVisibility());
        assertEquals(View.VISIBLE, ipc.getChannelItem1().getChannelBgIv().getVisibility());
        assertEquals(View.GONE, ipc.getChannelItem1().getOfflineLayout().getVisibility());
        // An online device's name is drawn in colour c4. The offline alarm panel below uses c5.
        assertEquals(activity.getResources().getColor(R.color.c4), ipc.getDeviceNameTv().getCurrentTextColor());

        CardVisViewHolder vis = card(CardVisViewHolder.class, "Intercom");
        assertEquals(View.VISIBLE, vis.getShareIv().getVisibility());
        assertEquals(View.VISIBLE, vis.getLock1Iv().getVisibility());
        assertEquals(View.VISIBLE, vis.getLock2Iv().getVisibility());
        assertEquals("Sharing", card(CardDoorbellViewHolder.class, "Doorbell").getTitleStatusTv().getText().toString());

        CardAlarmHostViewHolder offline = card(CardAlarmHostViewHolder.class, "Alarm panel");
        assertEquals("Offline", offline.getTitleStatusTv().getText().toString());
        assertEquals(activity.getResources().getColor(R.color.c5), offline.getDeviceNameTv().getCurrentTextColor());
        // An offline device's channels are in the tile row that follows its card. The first tile
        // shows the offline layer and the second tile has no picture.
        CardTwoChannelViewHolder offlineTiles = after(offline, CardTwoChannelViewHolder.class);
        assertEquals(View.VISIBLE, offlineTiles.getChannelItem1().getOfflineLayout().getVisibility());
        assertEquals(View.GONE, offlineTiles.getChannelItem2().getChannelBgIv().getVisibility());
    }

    @Test
    public void emptyAccountShowsNoRows() throws Exception {
        // Writes a data file with an empty devices array and points the standin.data property at
        // it before launch.
        File data = folder.newFile("empty.json");
        Files.write(data.toPath(), "{\"devices\": []}".getBytes());
        System.setProperty("standin.data", data.getPath());
        launch();
        // No devices gives an item count of zero, so not even the Favorites row is shown.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardsBelowTheFirstScreenShowTheirChannelsWhenScrolledTo() {
        launch();
        Set<String> shown = new HashSet<>();
        // Scrolls 200px at a time and settles after each scroll. It records each multi-device card
        // whose next adapter position is already a two-channel tile row. The do-while makes at
        // least one scroll before the end check.
        do {
            list.scrollBy(0, 200);
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof CardMultiDeviceViewHolder && list.findViewHolderForAdapterPosition(
                        holder.getAdapterPosition() + 1) instanceof CardTwoChannelViewHolder) {
                    shown.add(((CardMultiDeviceViewHolder) holder).getDeviceNameTv().getText().toString());
                }
            }
        } while (list.canScrollVertically(1));
        assertEquals(new HashSet<>(Arrays.asList("Alarm panel", "Shop recorder", "Garage recorder")), shown);
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void recorderWithMoreThanEightChannelsTogglesAllOfThem() {
        launch();
        // The card is only findable once it is attached, so the test scrolls until its name is in
        // the visible text.
        while (!texts(list).contains("Shop recorder")) {
            list.scrollBy(0, 200);
            settle();
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(
                card(CardMultiDeviceViewHolder.class, "Shop recorder").getAdapterPosition(), 0);
        settle();
        String texts = texts(list);
        // Before expanding, the first eight channels are shown: Camera 08 is visible and Camera 09
        // is not.
        assertTrue(texts.contains("Camera 08"));
        assertFalse(texts.contains("Camera 09"));
        CardMultiMoreViewHolder footer = after(card(CardMultiDeviceViewHolder.class, "Shop recorder"),
                CardMultiMoreViewHolder.class);
        assertEquals("All channels", footer.getBottomTv().getText().toString());

        // Clicking the footer expands the list to every channel, and the footer's text changes to
        // Collapse.
        footer.getBottomLayout().performClick();
        settle();
        assertTrue(texts(list).contains("Camera 11"));
        // The footer is looked up again, because the rows are rebound after the list changes.
        footer = after(card(CardMultiDeviceViewHolder.class, "Shop recorder"), CardMultiMoreViewHolder.class);
        assertEquals("Collapse", footer.getBottomTv().getText().toString());

        footer.getBottomLayout().performClick();
        settle();
        assertFalse(texts(list).contains("Camera 09"));
    }

    @Test
    public void recycledFooterAndOfflineHubActOnTheirOwnDeviceOrNone() {
        launch();
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        CardMultiMoreViewHolder footer = after(card(CardMultiDeviceViewHolder.class, "Shop recorder"),
                CardMultiMoreViewHolder.class);
        // Rebinds Shop recorder's footer holder to Garage recorder's footer position. Its click
        // must then act on Garage recorder, so Shop recorder's list stays collapsed.
        adapter.bindViewHolder(footer, after(card(CardMultiDeviceViewHolder.class, "Garage recorder"),
                CardMultiMoreViewHolder.class).getAdapterPosition());
        footer.getBottomLayout().performClick();
        settle();
        assertFalse(texts(list).contains("Camera 09"));

        CardAxiomViewHolder hub = card(CardAxiomViewHolder.class, "Axiom hub");
        // The Axiom hub holder is rebound to Cabin hub's position. Its click must not arm AX0001,
        // whose global status stays 0.
        adapter.bindViewHolder(hub, card(CardAxiomViewHolder.class, "Cabin hub").getAdapterPosition());
        hub.getAxiomLayout().performClick();
        assertEquals(0, DeviceManager.getDevice("AX0001").local().getStatusInfo().getGlobalStatus());
    }

    /**
     * Takes the inner RecyclerView of the last favorites row among the laid-out rows. Then it
     * returns the item whose name matches. The favorites row must be on screen; otherwise strip
     * stays null.
     */
    private HomePhoneCollectionAdapter.ViewHolder favorite(String name) {
        RecyclerView strip = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof HomePhoneCollectionViewHolder) {
                strip = ((HomePhoneCollectionViewHolder) holder).getCollectionRv();
            }
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            HomePhoneCollectionAdapter.ViewHolder holder =
                    (HomePhoneCollectionAdapter.ViewHolder) strip.getChildViewHolder(strip.getChildAt(i));
            if (name.equals(holder.getNameTv().getText().toString())) {
                return holder;
            }
        }
        throw new AssertionError("no favorite " + name);
    }

    @Test
    public void favoritesShowTheirPicturesOpenAndAreRemoved() {
        launch();
        // The Favorites row comes first in the list.
        assertTrue(texts(list).startsWith("Favorites\n"));
        HomePhoneCollectionAdapter.ViewHolder entrances = favorite("Entrances");
        assertEquals(View.VISIBLE, entrances.getBackgroundLayout().getVisibility());
        // A favorite with pictures shows its background with the three-picture image. A favorite
        // without pictures shows the empty image instead.
        assertEquals(View.VISIBLE, entrances.getThreeBackgroundIv().getVisibility());
        assertEquals(View.VISIBLE, favorite("Old cameras").getEmptyIv().getVisibility());

        entrances.getBackgroundLayout().performClick();
        // idle() runs the posted work, so the toast that shows the opened route exists before it
        // is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/live/favorite"));

        // The setting icon removes the Entrances favorite.
        entrances.getSettingIv().performClick();
        settle();
        assertFalse(texts(list).contains("Entrances"));
        // The empty image's click removes the last favorite as well. After that the whole
        // Favorites row goes, and DeviceManager holds no favorites.
        favorite("Old cameras").getEmptyIv().performClick();
        settle();
        assertFalse(texts(list).contains("Favorites"));
        assertTrue(DeviceManager.getFavorites().isEmpty());
    }

    @Test
    public void cardActionsChangeTheDeviceAndTheCard() {
        launch();
        card(CardAxiomViewHolder.class, "Axiom hub").getAxiomLayout().performClick();
        settle();
        assertEquals("Armed", card(CardAxiomViewHolder.class, "Axiom hub").getAlarmHostTv().getText().toString());
        // Clicking the hub arms it: the card reads Armed and AX0001's global status becomes 1.
        assertEquals(1, DeviceManager.getDevice("AX0001").local().getStatusInfo().getGlobalStatus());

        assertEquals("Open the door", card(CardEntranceViewHolder.class, "Front gate").getDoorStatusTv().getText().toString());
        card(CardEntranceViewHolder.class, "Front gate").getDoorOperateIv().performClick();
        settle();
        // The door button toggles the text from the open action to the close action once the reply
        // has arrived.
        assertEquals("Close the door", card(CardEntranceViewHolder.class, "Front gate").getDoorStatusTv().getText().toString());

        CardEntranceViewHolder back = card(CardEntranceViewHolder.class, "Back gate");
        assertEquals(View.VISIBLE, back.getFailLayout().getVisibility());
        // Removes the doorStatusFails key from every device in the live StandInData tree, so that
        // the retry which follows can succeed.
        for (JsonElement device : StandInData.get().getAsJsonArray("devices")) {
            device.getAsJsonObject().remove("doorStatusFails");
        }
        back.getFailLayout().performClick();
        // idle() runs only the tasks that are due now. The delayed reply has not come yet, so the
        // card is still loading. The following settle delivers the reply.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, card(CardEntranceViewHolder.class, "Back gate").getLoadingLayout().getVisibility());
        settle();
        // The holder is looked up again after the settle, because the row was rebound.
        back = card(CardEntranceViewHolder.class, "Back gate");
        assertEquals(View.GONE, back.getFailLayout().getVisibility());
        assertEquals("Close the door", back.getDoorStatusTv().getText().toString());

        card(CardMultiDeviceViewHolder.class, "Shop recorder").getDisturbIv().performClick();
        card(CardMultiDeviceViewHolder.class, "Garage recorder").getDisturbIv().performClick();
        // Each recorder's disturb icon changes its own device: NVR001's global status becomes 1,
        // and DVR001's ALARM_REMIND_MODE switch becomes false.
        assertEquals(1, DeviceManager.getDevice("NVR001").local().getStatusInfo().getGlobalStatus());
        assertFalse(DeviceManager.getDevice("DVR001").local().getSwitchStatus("ALARM_REMIND_MODE"));

        card(CardVisViewHolder.class, "Intercom").getLock2Iv().performClick();
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardsOpenTheLivePageOrTheirRoute() {
        launch();
        card(CardVisViewHolder.class, "Intercom").getVisLayout().performClick();
        // getNextStartedActivity takes the next started intent from the queue, so each call checks
        // the intent from the latest click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity", started.getComponent().getClassName());
        assertEquals("VIS001", started.getStringExtra(EXTRA_DEVICE_ID));
        card(CardDoorbellViewHolder.class, "Doorbell").getOperateLayout().performClick();
        assertEquals("DB0001", shadowOf(activity).getNextStartedActivity().getStringExtra(EXTRA_DEVICE_ID));
        card(CardIpcViewHolder.class, "Garden camera").getChannelItem1().getChannelItemLayout().performClick();
        assertEquals("IPC001", shadowOf(activity).getNextStartedActivity().getStringExtra(EXTRA_DEVICE_ID));
        after(card(CardAlarmHostViewHolder.class, "Alarm panel"), CardTwoChannelViewHolder.class)
                .getChannelItem1().getChannelItemLayout().performClick();
        // Clicking the offline alarm panel's tile starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        card(CardIpcViewHolder.class, "Garden camera").getSettingIv().performClick();
        shadowOf(getMainLooper()).idle();
        // Routes are shown as toasts that contain the path. The test pairs Garden camera's setting
        // icon with /device/setting, the Intercom share icon with /device/upgrade, and the Pyronix
        // operate layout with /device/share.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [/device/setting]"));
        card(CardVisViewHolder.class, "Intercom").getShareIv().performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [/device/upgrade]"));
        card(CardPyronixViewHolder.class, "Pyronix panel").getOperateLayout().performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [/device/share]"));
    }

    @Test
    public void rowsRedrawWhenTheirCamerasArriveOrFail() {
        // Opens without settling, so that the camera replies, which arrive after REPLY_DELAY_MS,
        // are still pending.
        activity = Robolectric.buildActivity(HomeCardActivity.class).setup().get();
        list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        shadowOf(getMainLooper()).idle();
        assertFalse(texts(list).contains("Camera 08"));
        // While its cameras are pending, the recorder shows its progress bar and no channel rows.
        assertEquals(View.VISIBLE, card(CardMultiDeviceViewHolder.class, "Shop recorder").getCameraProgressBar().getVisibility());
        settle();
        assertTrue(texts(list).contains("Camera 08"));
        assertEquals(View.GONE, card(CardMultiDeviceViewHolder.class, "Shop recorder").getCameraProgressBar().getVisibility());
        CardMultiMoreViewHolder failed = after(card(CardMultiDeviceViewHolder.class, "Barn recorder"),
                CardMultiMoreViewHolder.class);
        // The Barn recorder's camera request fails, so its footer reads No channel linked instead
        // of offering to toggle.
        assertEquals("No channel linked", failed.getBottomTv().getText().toString());
    }
}
