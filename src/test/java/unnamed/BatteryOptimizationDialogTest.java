/*
 * Drives the push hint dialog that HomeCardActivity shows when it starts, taking it as the latest
 * dialog. Each test resets the data, launches the home screen with or without a settings activity
 * that answers the exemption request, then taps the dialog's views by id. The effects are checked
 * through the next started intent, the latest toast, view visibility and
 * ConfigManager.SHOW_PUSH_CONFIG_HINT. Granting the exemption goes through the PowerManager shadow
 * followed by a pause and resume, after which the dialog reflects the new state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;

/**
 * The alarm push hint as the home screen shows it on start.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizationDialogTest {

    private Application app;
    /**
     * Kept so that tests can pause and resume the home screen after launch.
     */
    private ActivityController<HomeCardActivity> home;
    /**
     * Replaced on each launch by the newest dialog.
     */
    private BatteryOptimizationDialog dialog;

    @Before
    public void start() {
        // Each test starts from fresh data.
        StandInData.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the home screen, on a phone that has the exemption settings page or not. */
    private void launch(boolean settingsPage) {
        // The resolve info is registered for exactly the intent the dialog sends, its action plus
        // the package: URI, so that the intent resolves; without it, nothing answers, as on a
        // phone without the page.
        if (settingsPage) {
            ResolveInfo page = new ResolveInfo();
            page.activityInfo = new ActivityInfo();
            page.activityInfo.packageName = "com.android.settings";
            page.activityInfo.name = "BatteryOptimization";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + app.getPackageName())), page);
        }
        home = Robolectric.buildActivity(HomeCardActivity.class).setup();
        // The cast fails if the latest dialog is of another type.
        dialog = (BatteryOptimizationDialog) ShadowDialog.getLatestDialog();
    }

    /** The user grants the exemption in the system settings and comes back. */
    private void grantAndComeBack() {
        // Makes the shadow PowerManager report the app as exempt, as the settings page would.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The pause and resume stand for the user coming back; the dialog shows the change only
        // after this.
        home.pause().resume();
    }

    private void tap(int id) {
        // performClick runs the view's click listener directly, with no touch events.
        dialog.findViewById(id).performClick();
    }

    private Intent started() {
        // Each call takes the next started intent off the queue and gives null when none is left,
        // so repeated calls see successive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertPageOpened(Intent page) {
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost/views/terms/alarmSet.html", page.getDataString());
    }

    @Test
    public void stepOneAsksForTheExemptionAndShowsItOnReturn() {
        launch(true);
        assertTrue(dialog.isShowing());
        // The done mark of step one stays hidden until the exemption is granted.
        assertEquals(View.GONE, dialog.findViewById(R.id.open_battery_iv).getVisibility());
        tap(R.id.open_battery_tv);
        Intent request = started();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        grantAndComeBack();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.open_battery_iv).getVisibility());
        tap(R.id.open_battery_tv);
        // Once granted, step one starts nothing.
        assertNull(started());
    }

    @Test
    public void stepTwoWaitsForStepOneThenOpensTheAlarmPage() {
        launch(true);
        tap(R.id.set_push_tv);
        // Step two before step one only shows this toast and keeps the dialog open.
        assertEquals(app.getString(R.string.pls_setup_setup_one), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(started());

        grantAndComeBack();
        tap(R.id.set_push_tv);
        assertPageOpened(started());
        assertFalse(dialog.isShowing());
        // Completing step two turns the hint off for later launches.
        assertFalse(ConfigManager.SHOW_PUSH_CONFIG_HINT.get());
    }

    @Test
    public void withoutTheSettingsPageStepOneCountsAsDone() {
        launch(false);
        // Without a settings page, step one's whole layout is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.one_step_layout).getVisibility());
        // The same resume cycle as a return from settings, before step two is tapped.
        home.pause().resume();
        tap(R.id.set_push_tv);
        assertPageOpened(started());
    }

    @Test
    public void dontRemindEndsTheHintAndLaterOnlyCloses() {
        launch(false);
        List<String> calls = new ArrayList<>();
        // Records each call of the result callback.
        dialog.setResultCallback(() -> calls.add("after set"));
        tap(R.id.after_set_tv);
        // "Later" fires the callback once, closes the dialog and leaves the hint on.
        assertEquals(1, calls.size());
        assertFalse(dialog.isShowing());
        assertTrue(ConfigManager.SHOW_PUSH_CONFIG_HINT.get());

        launch(false);
        // "Don't remind" closes the dialog and turns the hint off.
        tap(R.id.not_promote_tv);
        assertFalse(dialog.isShowing());
        assertFalse(ConfigManager.SHOW_PUSH_CONFIG_HINT.get());
        int shown = ShadowDialog.getShownDialogs().size();
        launch(false);
        // With the hint off, a new launch shows no further dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        List<String> events = new ArrayList<>();
        // Gathers the messages logged under the YsLog tag to check that both taps were logged as
        // events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YsLog")) {
            events.add(item.msg);
        }
        assertTrue(events.containsAll(java.util.Arrays.asList("event 180003", "event 180002")));
    }
}
