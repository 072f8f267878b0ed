/*
 * Robolectric tests that open the clock settings screen TabClock from its intent, drive its
 * preferences by calling their change and click listeners directly, and check what AppPrefs then
 * holds, which entries the rebuilt screen shows, and that the pie service was stopped and started
 * again. Each change that reaches the pie is followed by assertPieRestarted. The controller
 * singleton is cleared before every test, so ControllerManager.getInstance(app) builds a
 * controller from the current test's application.
 */
package jun.ace.piecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jun.ace.prefs.AppPrefs;
import jun.ace.prefs.PieClockStyle;
import jun.ace.prefs.PieMemoStyle;
import jun.ace.prefs.RingClockStyle;
import jun.ace.views.ControllerManager;

/** TabClock started by its intent: the style switch, the check boxes, colours and pro entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsClockTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPie() throws Exception {
        // The pie's controller is a singleton; an earlier test's keeps that test's application.
        TestSupport.clear(ControllerManager.class, "instance");
    }

    /**
     * setup drives the activity through create, start and resume, and each call builds a new
     * activity, so a second call reads whatever the first one saved.
     */
    private TabClock start() {
        return Robolectric.buildActivity(TabClock.class, new Intent(app, TabClock.class)).setup().get();
    }

    /**
     * Calls the listener instead of clicking, so the result is the listener's own verdict: true
     * means the new value is accepted.
     */
    private static boolean change(Preference pref, Object value) {
        return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
    }

    /**
     * The stop is expected first; the start is only checked after the main looper has run 200 ms
     * of its clock, which lets a restart posted with a delay go through.
     */
    private void assertPieRestarted() {
        assertEquals("ServiceController", shadowOf(app).getNextStoppedService().getAction());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("ServiceController", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void styleSwitchRebuildsTheScreenForTheSavedStyle() {
        TabClock tab = start();
        ListPreference style = (ListPreference) tab.findPreference("clock_style");
        // With nothing saved, the style summary reads "Pie" and the category holds the pie clock
        // and memo styles, without the ring-only entries.
        assertEquals("Pie", style.getSummary());
        PreferenceCategory settings = (PreferenceCategory) tab.findPreference("clocksetting");
        assertTrue(settings.getPreference(0) instanceof PieClockStyle);
        assertTrue(settings.getPreference(1) instanceof PieMemoStyle);
        assertNull(tab.findPreference("clockbackground"));
        assertNull(tab.findPreference("clocktextmemos"));
        assertNotNull(tab.findPreference("ampms"));

        // An accepted "Ring" is stored under the clock_style key "style" and restarts the pie.
        assertTrue(change(style, "Ring"));
        assertEquals("Ring", AppPrefs.readString(app, "clock_style", "style"));
        assertPieRestarted();

        // A fresh activity reads the saved style: the category now starts with the ring style,
        // clockbackground appears, and ampms and backBBs are gone.
        tab = start();
        assertEquals("Ring", tab.findPreference("clock_style").getSummary());
        settings = (PreferenceCategory) tab.findPreference("clocksetting");
        assertTrue(settings.getPreference(0) instanceof RingClockStyle);
        assertNotNull(tab.findPreference("clockbackground"));
        assertNull(tab.findPreference("ampms"));
        assertNull(tab.findPreference("backBBs"));
    }

    @Test
    public void boxesSaveTheirFlagsColoursAreSavedAndProEntriesAsk() {
        TabClock tab = start();
        // The hourformats box saves its value under "hourformat", and the restarted pie's time
        // settings read it as use24Hour.
        assertTrue(change(tab.findPreference("hourformats"), true));
        assertTrue(AppPrefs.getBoolean(app, "hourformat"));
        assertPieRestarted();
        assertTrue(ControllerManager.getInstance(app).buildTime().use24Hour);

        Preference text = tab.findPreference("clocktextnormalcolors");
        text.getOnPreferenceClickListener().onPreferenceClick(text);
        // The colour dialog is the latest alert dialog; the picker view is found by searching its
        // view tree, and OK plus an idle loop run the save.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        SettingsMainTabsTest.picker(picker.getWindow().getDecorView()).setColor(0xff0000ff, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xff0000ff, AppPrefs.getInt(app, "clocktextnormalcolor", "color"));
        // The entry's icon gets the chosen colour as an SRC_ATOP filter.
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.SRC_ATOP), text.getIcon().getColorFilter());
        assertPieRestarted();
        // The restarted pie's clock ring takes the chosen text colour.
        assertEquals(0xff0000ff, ControllerManager.getInstance(app).buildTime().timeColor);

        // backBBs is a pro entry: clicking it opens a dialog whose positive button carries the
        // pro_market text.
        Preference backBar = tab.findPreference("backBBs");
        backBar.getOnPreferenceClickListener().onPreferenceClick(backBar);
        assertEquals(app.getString(R.string.pro_market),
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
