/*
 * Launches the PieControl activity from an explicit intent, then drives its tabs, its guide
 * dialog, its save and load menu items, and its setting panels. The values it checks are those
 * written through AppHelper and the default SharedPreferences. AsyncTask work runs inline, so
 * loading is complete before any assertion. start idles the main looper after setup, so posted
 * work, such as showing the guide dialog, has already run. After each test, the static pro flag is
 * cleared and resetPie is called.
 */
package jun.ace.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jun.ace.piecontrol.R;
import jun.ace.piecontrol.TestSupport;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.piecontrolpro.PieControl;
import jun.ace.prefs.AppPrefs;
import jun.ace.service.ServiceController;
import jun.ace.util.AppHelper;
import jun.ace.views.ActiveSettingView;
import jun.ace.views.ClockSizeSettingView;
import jun.ace.views.SizeSettingView;
import jun.ace.views.VibeSettingView;

/** The pro settings screen PieControl with its pages of panels, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class ProSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        // Runs each AsyncTask's background work synchronously on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void free() throws Exception {
        // isPro is a static field set by one test; clearing it keeps later tests on the normal
        // path.
        AppPrefs.isPro = false;
        TestSupport.resetPie();
    }

    private ActivityController<PieControl> start() {
        ActivityController<PieControl> c = Robolectric.buildActivity(PieControl.class, new Intent(app, PieControl.class)).setup();
        // Runs work posted during setup, such as the guide dialog, before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void tabsFollowThePagesAndThePagesHoldThePanels() {
        PieControl pc = start().get();
        ActionBar bar = pc.getActionBar();
        ViewPager pager = pc.findViewById(R.id.pager);
        // There are two tabs, with "Clock" second. Selecting a tab moves the pager, and moving the
        // pager selects the tab.
        assertEquals(2, bar.getTabCount());
        assertEquals("Clock", bar.getTabAt(1).getText().toString());

        bar.selectTab(bar.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertTrue(pc.findViewById(R.id.spinner_clock) != null);
        assertTrue(pc.findViewById(R.id.left) != null);
    }

    @Test
    public void firstStartShowsTheGuideUntilItsBoxIsTicked() {
        PieControl pc = start().get();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        // On a fresh install, the guide is showing. Ticking its box and pressing OK stores
        // guide_check as true and leaves the activity open.
        assertTrue(guide.isShowing());
        ((CheckBox) guide.findViewById(R.id.guide_check)).setChecked(true);
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        assertTrue(AppHelper.getBoolean(app, "guide_check"));
        assertFalse(pc.isFinishing());
    }

    @Test
    public void switchIsSavedAndApplyRestartsTheRunningPie() {
        PieControl pc = start().get();
        // Unset, the switch reads on, as the running pie takes it.
        assertTrue(AppHelper.getBoolean(app, AppConstants.KEY_LEFT));
        // Each tap toggles the switch. The off state is read with a default of true, so a pass
        // proves false was written; the on state is read with a default of false.
        pc.findViewById(R.id.left).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(AppConstants.KEY_LEFT, true));
        assertEquals(R.drawable.ic_left_off,
                shadowOf(((ImageButton) pc.findViewById(R.id.left)).getDrawable()).getCreatedFromResId());
        pc.findViewById(R.id.left).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(AppConstants.KEY_LEFT, false));

        // Apply stops the ServiceController service and then starts it again.
        pc.findViewById(R.id.apply).performClick();
        assertEquals(ServiceController.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ServiceController.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void savedSettingsAreLoadedBackThroughThePicker() {
        ActivityController<PieControl> c = start();
        PieControl pc = c.get();
        AppHelper.putInt(app, AppConstants.VIBE_PREFS, AppConstants.KEY_NORMAL_VIBE, 7);
        // Save writes <package>.settings in the external files directory. The value is then
        // changed to 3, so that loading has something to restore.
        pc.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        File saved = new File(app.getExternalFilesDir(null), app.getPackageName() + ".settings");
        assertTrue(saved.exists());

        AppHelper.putInt(app, AppConstants.VIBE_PREFS, AppConstants.KEY_NORMAL_VIBE, 3);
        pc.onOptionsItemSelected(new RoboMenuItem(R.id.action_load));
        Intent pick = shadowOf(pc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Pausing while the picker is open must not finish the screen, unlike a plain pause.
        c.pause();
        assertFalse(pc.isFinishing());

        // Picking the saved file restores 7. After resuming, the bar shows the restored value.
        shadowOf(pc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        assertEquals(7, AppHelper.getInt(app, AppConstants.VIBE_PREFS, AppConstants.KEY_NORMAL_VIBE, 0));
        c.resume();
        SeekBar normal = pc.findViewById(R.id.seekbar_nvibe);
        assertEquals(7, normal.getProgress());
    }

    @Test
    public void leavingTheScreenFinishesIt() {
        ActivityController<PieControl> c = start();
        // A pause with no picker open finishes the activity.
        c.pause();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void proStartIsRefusedAndOffersTheUninstall() {
        AppPrefs.isPro = true;
        // guide_check is preset so that the refusal is the only dialog. Its OK starts
        // ACTION_DELETE for package:<this package> and finishes the activity.
        AppHelper.putBoolean(app, "guide_check", true);
        PieControl pc = start().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.uninstall),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(pc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
        assertTrue(pc.isFinishing());
    }

    @Test
    public void panelsSaveWhatTheUserSets() {
        PieControl pc = start().get();
        // A tap on a size bar saves that bar's own value (minimum + progress).
        SeekBar iconBar = pc.findViewById(R.id.seekbar_iconsize);
        SizeSettingView size = panel(iconBar, SizeSettingView.class);
        // With progress 5, the saved value is qc_item_minsize + 5.
        iconBar.setProgress(5);
        size.onStopTrackingTouch(iconBar);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.qc_item_minsize) + 5,
                AppHelper.getInt(app, AppConstants.SIZE_PREFS, AppConstants.KEY_ICON_SIZE, 0));
        // The bar's end is the maximum size.
        iconBar.setProgress(iconBar.getMax());
        size.onStopTrackingTouch(iconBar);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.qc_item_maxsize),
                AppHelper.getInt(app, AppConstants.SIZE_PREFS, AppConstants.KEY_ICON_SIZE, 0));

        // Clock options are saved from the row and from the box itself.
        pc.findViewById(R.id.memotext_conainer).performClick();
        assertTrue(AppHelper.getBoolean(app, AppConstants.KEY_CLOCK_MEMO_TEXT));
        pc.findViewById(R.id.ch_memotext).performClick();
        assertFalse(AppHelper.getBoolean(app, AppConstants.KEY_CLOCK_MEMO_TEXT));

        // Clock colours: hex text is saved, other text is left alone.
        EditText hex = pc.findViewById(R.id.text_color_hex);
        hex.setText("ff00ff00");
        // "green" is not hex, so the earlier 0xff00ff00 stays stored.
        hex.setText("green");
        assertEquals(0xff00ff00, AppHelper.getInt(app, AppConstants.PREF_CLOCK_COLOR, AppConstants.KEY_CLOCK_TEXT_COLOR, 0));
        // Pie colours: a colour typed key by key is saved.
        EditText pieHex = pc.findViewById(R.id.normal_color_hex);
        // Each character is appended separately, and the stored colour must equal the full text
        // once it is complete.
        pieHex.setText("");
        for (char c : "ff00ff00".toCharArray()) {
            pieHex.append(String.valueOf(c));
        }
        assertEquals(0xff00ff00, AppHelper.getInt(app, AppConstants.NORMAL_COLOR_PREFS, AppConstants.KEY_COLOR, 0));

        // Reset puts a custom line colour back to transparent.
        AppHelper.putInt(app, AppConstants.LINE_COLOR_PREFS, AppConstants.KEY_COLOR, 0xff123456);
        pc.findViewById(R.id.bt_colorDefault).performClick();
        assertEquals(0, AppHelper.getInt(app, AppConstants.LINE_COLOR_PREFS, AppConstants.KEY_COLOR, -1));

        // On a fresh install the first pick of a clock style is saved.
        Spinner style = pc.findViewById(R.id.spinner_clock);
        // Calls the spinner's listener directly with the style position, as a user's pick would.
        style.getOnItemSelectedListener().onItemSelected(style, null, AppConstants.CLOCK_STYLE_WITH_BACK_OPTION, 0);
        assertEquals(AppConstants.CLOCK_STYLE_WITH_BACK_OPTION,
                AppHelper.getInt(app, AppConstants.PREF_CLOCK_STYLE, AppConstants.KEY_CLOCK_STYLE, -1));

        // The long-press delay is saved only as a number.
        EditText delay = pc.findViewById(R.id.ed_longdelay);
        // An empty delay is saved first; the test only requires that it causes no failure, and
        // then 700 is stored.
        delay.setText("");
        pc.findViewById(R.id.delay_save).performClick();
        delay.setText("700");
        pc.findViewById(R.id.delay_save).performClick();
        assertEquals(700, AppHelper.getInt(app, AppConstants.LONG_DELAY_PREFS, AppConstants.KEY_LONG_DELAY, 0));
    }

    @Test
    public void aTapWithoutMovingSavesThatBarsOwnValue() {
        PieControl pc = start().get();
        // On a fresh install the clock size bar keeps the default size.
        SeekBar clockBar = pc.findViewById(R.id.seekbar_circle_size);
        // Stopping on the untouched clock bar stores the default size, circletime_text_size.
        panel(clockBar, ClockSizeSettingView.class).onStopTrackingTouch(clockBar);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.circletime_text_size),
                AppHelper.getInt(app, AppConstants.PREF_CLOCK_SIZE, AppConstants.KEY_CLOCK_SIZE, 0));

        // After a drag on another bar, a tap keeps the tapped bar's value.
        SeekBar focus = pc.findViewById(R.id.seekbar_fvibe);
        VibeSettingView vibe = panel(focus, VibeSettingView.class);
        // The focus bar is dragged to 9. A later tap on the normal bar stores that bar's own
        // value, 2, not 9.
        vibe.onProgressChanged(focus, 9, true);
        vibe.onStopTrackingTouch(focus);
        vibe.onStopTrackingTouch(pc.findViewById(R.id.seekbar_nvibe));
        assertEquals(2, AppHelper.getInt(app, AppConstants.VIBE_PREFS, AppConstants.KEY_NORMAL_VIBE, 0));

        SeekBar width = pc.findViewById(R.id.seekbar_sidewidth);
        ActiveSettingView active = panel(width, ActiveSettingView.class);
        // In the same way, after the width bar is dragged to 30, a tap on the position bar stores
        // 0.
        active.onProgressChanged(width, 30, true);
        active.onStopTrackingTouch(width);
        active.onStopTrackingTouch(pc.findViewById(R.id.seekbar_side_position));
        assertEquals(0, AppHelper.getInt(app, AppConstants.PREF_ACTIVE_AREA, AppConstants.KEY_SIDE_POSITION, -1));
    }

    /**
     * Walks up the parents from the given view until it reaches an instance of the type. If no
     * ancestor matches, the walk fails once a parent is null or is not a View.
     */
    private static <T> T panel(View view, Class<T> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return type.cast(view);
    }
}
