/*
 * Robolectric tests for the settings host SettingTab and its main tab PieController. Some tests
 * start only activities; others also build the pie service and check its overlay windows by tag
 * through TestSupport.window, or read private config fields of ServiceHub.activeArea. The pie's
 * managers are reset before each test; after it, the service is destroyed if one was built and the
 * edges are switched back on. The first-run tests wait for the background loading to end, which
 * they detect by the pie service being stopped.
 */
package jun.ace.piecontrol;

import static jun.ace.piecontrol.TestSupport.field;
import static jun.ace.piecontrol.TestSupport.window;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.util.concurrent.TimeUnit;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.views.ColorPickerView;
import jun.ace.prefs.AppPrefs;
import jun.ace.service.ServiceAppBox;
import jun.ace.serviceitem.ServiceHub;

/** SettingTab and its main tab PieController, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start the pie service, and null otherwise.
     */
    private ServiceController<jun.ace.service.ServiceController> pie;

    @Before
    public void freshPie() throws Exception {
        // Clears the pie managers' instance fields and both ServiceHub area tables, so every test
        // builds them from its own application.
        TestSupport.resetPie();
    }

    /** The pie's controller is a process singleton: leave its edges on, as a new install has them. */
    @After
    public void stopPie() {
        if (pie != null) {
            pie.destroy();
        }
        // Runs after the destroy, so the next test finds all three edges enabled whichever strip
        // this test switched off.
        jun.ace.service.ServiceController.getInstance(app).enableLeft();
        jun.ace.service.ServiceController.getInstance(app).enableRight();
        jun.ace.service.ServiceController.getInstance(app).enableBottom();
    }

    /**
     * On a first run, setting up the host shows the guide dialog and starts the loading of
     * defaults.
     */
    private SettingTab startSettings() {
        return Robolectric.buildActivity(SettingTab.class, new Intent(app, SettingTab.class)).setup().get();
    }

    /** Lets LoadingTask finish on its thread; applyDefaults ends by stopping the pie. */
    private Intent waitForLoading() throws InterruptedException {
        // Polls up to 200 times, 20 ms apart (about 4 s in all), idling the main looper each
        // round; returns null if no stop was seen, and the callers' getAction then fails.
        Intent stopped = null;
        for (int i = 0; i < 200 && stopped == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            stopped = shadowOf(app).getNextStoppedService();
        }
        return stopped;
    }

    @Test
    public void firstRunSeedsDefaultSlotsAndShowsGuideUntilTicked() throws Exception {
        String disabled = app.getString(R.string.button_disabled);
        SettingTab tab = startSettings();
        // Robolectric's TabHost keeps the tabs' specs instead of running the child activities.
        String[][] tabs = {{"maintab", "Pie", "PieController"}, {"clocktab", "Clock", "TabClock"},
                {"buttontab", "Buttons 1", "TabButtons"}, {"buttontab2", "Buttons 2", "TabButtons2"}};
        // Each row is tag, label and activity class; for "maintab" the content intent must name
        // jun.ace.piecontrol.PieController.
        for (String[] t : tabs) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tab.getTabHost()).getSpecByTag(t[0]));
            assertEquals(t[1], spec.getIndicatorLabel());
            assertEquals(getClass().getPackage().getName() + "." + t[2], spec.getContentAsIntent().getComponent().getClassName());
        }
        // On a first run the guide carries its "don't show again" box.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox check = guide.findViewById(R.id.guide_check);
        assertEquals(View.VISIBLE, check.getVisibility());

        // The stop marks the end of loading: by then the first slot is Home, the third is Wi-Fi
        // with the same image data as the saved wifiicon entry, and the listed flags are on.
        assertEquals("ServiceController", waitForLoading().getAction());
        assertEquals("Home", AppPrefs.readString(app, "first", "appname"));
        assertEquals("Wi-Fi", AppPrefs.readString(app, "third", "appname"));
        assertEquals(AppPrefs.readString(app, "third", "image_data"), AppPrefs.readString(app, "wifiicon", "image_data"));
        for (String flag : new String[] {"clocks", "clock", "longicon", "anim", "piecontrolleft"}) {
            assertTrue(flag, AppPrefs.getBoolean(app, flag));
        }
        // The SIDESC shortcut table is seeded too, its first entry running "home".
        assertEquals("home", new ShortcutDatabase(app, "SIDESC").getAll().get(0).runKey);
        // After the loading's stop, the pie is started again within 200 ms of the main looper's
        // clock.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("ServiceController", shadowOf(app).getNextStartedService().getAction());

        // Ticking the box before OK dismisses the guide for good: a second host shows no new
        // dialog, so the latest one is still the same object.
        check.setChecked(true);
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
        startSettings();
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());

        // The menu shows the guide again, without the box.
        shadowOf(tab).clickMenuItem(R.id.menu_settings);
        // The menu builds a new guide dialog, and this one hides the box.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(guide, again);
        assertEquals(View.GONE, again.findViewById(R.id.guide_check).getVisibility());
    }

    @Test
    public void setSlotKeepsEveryDefaultAway() throws Exception {
        // A single slot already set ("second2") is enough to keep every default away, though the
        // loading still ends by stopping the pie.
        AppPrefs.putString(app, "second2", "appname", "Camera");
        startSettings();
        assertEquals("ServiceController", waitForLoading().getAction());
        // The untouched first slot shows the disabled label and the left strip flag stays off.
        assertEquals(app.getString(R.string.button_disabled), AppPrefs.readString(app, "first", "appname"));
        assertFalse(AppPrefs.getBoolean(app, "piecontrolleft"));
    }

    /**
     * Resuming this tab applies the strip flags to the running pie's area table.
     */
    private PieController startPieTab() {
        return Robolectric.buildActivity(PieController.class, new Intent(app, PieController.class)).setup().get();
    }

    private static boolean change(Preference pref, Object value) {
        return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
    }

    /**
     * Depth-first search of a view tree; returns the first ColorPickerView met in pre-order, or
     * null if there is none. Package-private so the clock tab test uses it too.
     */
    static ColorPickerView picker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void leftBoxSavesFlagAndSwitchesRunningPiesLeftStrip() {
        // Creates the pie service and sends it one start command, with flags 0 and start id 1.
        pie = Robolectric.buildService(jun.ace.service.ServiceController.class,
                new Intent("ServiceController")).create().startCommand(0, 1);
        PieController tab = startPieTab();
        // The flag is off, so resuming the tab took the left strip off (the strip the pie shows
        // follows its row of the area table).
        assertEquals(0, ServiceHub.areaTable.sideArea("AREA_LEFTH").enable);
        // The window tagged 1 tracks the AREA_LEFTH row: enable 0 leaves it invisible, 1 makes it
        // visible.
        assertEquals(View.INVISIBLE, window(1).getVisibility());

        CheckBoxPreference left = (CheckBoxPreference) tab.findPreference("piecontrollefts");
        // The change is applied to the running pie at once, with no restart: flag saved, row
        // enabled, window shown.
        assertTrue(change(left, true));
        assertTrue(AppPrefs.getBoolean(app, "piecontrolleft"));
        assertEquals(1, ServiceHub.areaTable.sideArea("AREA_LEFTH").enable);
        assertEquals(View.VISIBLE, window(1).getVisibility());
    }

    @Test
    public void stripSwitchedOffWhileThePieIsStoppedStaysOffAtItsNextStart() {
        // Only the left flag is on; the tab is resumed before any pie runs, so the bottom strip
        // must be switched off in a way the next pie start still honours.
        AppPrefs.putBoolean(app, "piecontrolleft", true);
        // The bottom box is off: the tab takes the bottom strip off while no pie runs.
        startPieTab();
        pie = Robolectric.buildService(jun.ace.service.ServiceController.class,
                new Intent("ServiceController")).create().startCommand(0, 1);
        // At the pie's start the window tagged 3 stays invisible while the window tagged 1 is
        // visible.
        assertEquals(View.INVISIBLE, window(3).getVisibility());
        assertEquals(View.VISIBLE, window(1).getVisibility());
    }

    @Test
    public void freshInstallPieTabPieAndClockOverlayAgree() throws Exception {
        // The system shows 24-hour time; of the clock settings only AM/PM is ticked.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        AppPrefs.putBoolean(app, "ampm", true);
        CheckBoxPreference anim = (CheckBoxPreference) startPieTab().findPreference("anims");
        pie = Robolectric.buildService(jun.ace.service.ServiceController.class,
                new Intent("ServiceController")).create().startCommand(0, 1);
        // The tab's animation box and the running pie's sidePie config, read by reflection, must
        // agree.
        assertEquals(((PieConfig) field(ServiceHub.activeArea, "sidePie")).animationEnabled, anim.isChecked());

        Robolectric.buildService(ServiceAppBox.class).create();
        // The clock overlay is the last window added, read as a TextView.
        String clock = ((TextView) windows().get(windows().size() - 1)).getText().toString();
        // use24Hour must match the shape of the text: "14:05" matches the two-digit pattern and
        // pairs with true, while "2:05 PM" does not match and pairs with false; the text is the
        // failure message.
        assertEquals(clock, ((TimeConfig) field(ServiceHub.activeArea, "sideTime")).use24Hour, clock.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void pickedColourIsSavedAndTintsItsIcon() {
        PieController tab = startPieTab();
        Preference normal = tab.findPreference("normalcolor");
        normal.getOnPreferenceClickListener().onPreferenceClick(normal);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picked colour 0xff00ff00 must be saved under normalcolor's "color" key and tint the
        // entry's icon.
        picker(dialog.getWindow().getDecorView()).setColor(0xff00ff00, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0xff00ff00, AppPrefs.getInt(app, "normalcolor", "color"));
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_ATOP), normal.getIcon().getColorFilter());
    }

    @Test
    public void quickSettingFollowsTheAccessibilityService() {
        // The stored flag is on, but no accessibility service is enabled, so opening the tab turns
        // the box and the flag off, disables the box, and makes its listener refuse with a dialog.
        AppPrefs.putBoolean(app, "quick_setting", true);
        PieController tab = startPieTab();
        CheckBoxPreference quick = (CheckBoxPreference) tab.findPreference("quick_setting");
        // Service off: quick setting is forced off and refused, and its dialog leads to the settings.
        assertFalse(quick.isChecked());
        assertFalse(quick.isEnabled());
        assertFalse(AppPrefs.getBoolean(app, "quick_setting"));
        assertFalse(change(quick, true));
        // The dialog's positive button leads to the system accessibility settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Listing the package's PieAccessibility among the enabled services makes a fresh tab
        // enable the box; accepting it leaves the accessibility box checked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.PieAccessibility");
        tab = startPieTab();
        quick = (CheckBoxPreference) tab.findPreference("quick_setting");
        assertTrue(quick.isEnabled());
        assertTrue(change(quick, true));
        assertTrue(((CheckBoxPreference) tab.findPreference("accessibility")).isChecked());
    }
}
