/*
 * Tests the TabButtons and TabButtons2 preference screens, whose slot preferences open a selection
 * dialog with tabs for apps, tools and settings. A pick is written to a SharedPreferences file
 * named after the slot key and to a row of the SIDESC store. The slot's title and its long-press
 * partner then update, and the pie service is stopped and started again. Helpers start a screen
 * from its intent, tap a slot through its click listener, pick a list row under a chosen tab, and
 * walk the custom icon picker through results with no image. AppPrefs.isPro is a static flag that
 * some tests set, because the dialog differs for pro users.
 */
package jun.ace.piecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import jun.ace.data.ShortcutDatabase;
import jun.ace.prefs.AppPrefs;

/** The two button tabs, started by their intents, setting slots through the selection dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsButtonTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void notPro() {
        // isPro is static, so it is reset after every test so it cannot carry into the next one.
        AppPrefs.isPro = false;
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    private AlertDialog tapSlot(PreferenceActivity activity, String key) {
        Preference slot = activity.findPreference(key);
        // The click listener is called directly, with no preference row needing to be on screen.
        slot.getOnPreferenceClickListener().onPreferenceClick(slot);
        // The dialog the tap opened is the latest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void pick(AlertDialog dialog, int tab, int list, int position) {
        dialog.findViewById(tab).performClick();
        ListView listView = dialog.findViewById(list);
        // The tab click must make the list's container visible before a row is picked.
        assertEquals(View.VISIBLE, ((View) listView.getParent()).getVisibility());
        // Clicks the row with a null view, passing the position as the id too.
        listView.performItemClick(null, position, position);
    }

    /** A custom icon pick with no storage, then one whose picker wrote no image: the icon stays. */
    private void pickNoImage(Activity tab, AlertDialog dialog) {
        // With invalid image data refused, decoding a missing or empty picture gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ImageButton icon = dialog.findViewById(R.id.user_icon);
        Drawable shown = icon.getDrawable();
        // First with storage unmounted, then mounted with no picture written; each attempt returns
        // OK with an empty intent.
        for (String state : new String[] {Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED}) {
            ShadowEnvironment.setExternalStorageState(state);
            icon.performClick();
            shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        }
        // The same drawable object means neither attempt replaced the icon.
        assertSame(shown, icon.getDrawable());
    }

    private SharedPreferences slot(String name) {
        // Mode 0 is MODE_PRIVATE; each slot has its own preference file named after its key.
        return app.getSharedPreferences(name, 0);
    }

    /** The row of the edge pie's store that the running pie shows in that place of that ring. */
    private ShortcutData pieSlot(int ring, int place) {
        // side is the ring and group is the place; a missing slot fails the test instead of
        // returning null.
        for (ShortcutData row : new ShortcutDatabase(app, "SIDESC").getAll()) {
            if (row.side == ring && row.group == place) {
                return row;
            }
        }
        throw new AssertionError("no slot " + ring + "/" + place);
    }

    /** The pie is stopped, then started again 200 ms later with the saved slots. */
    private void assertPieRestarted() {
        // The stop request for the "ServiceController" action must come first.
        assertEquals("ServiceController", shadowOf(app).getNextStoppedService().getAction());
        // The start of the pie is posted 200 ms after the stop.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("ServiceController", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void pickedToolIsSavedShownAndEnablesLongSlot() {
        TabButtons tab = start(TabButtons.class);
        String disabled = app.getString(R.string.button_disabled);
        // An empty slot shows the disabled text, and its long slot is greyed out with its own
        // title.
        assertEquals(disabled, tab.findPreference("first").getTitle());
        assertFalse(tab.findPreference("firstlong").isEnabled());
        assertEquals(app.getString(R.string.button_dis_longclicktitle), tab.findPreference("firstlong").getTitle());

        AlertDialog dialog = tapSlot(tab, "first");
        // Non-pro users get neither the custom icon row nor OK: a pick is saved at once.
        assertEquals(View.GONE, dialog.findViewById(R.id.user_icon_layout).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // Row 6 of the tool list is the pick that the assertions below check as Wi-Fi, runKey
        // "wifi", type 2.
        pick(dialog, R.id.tooltab, R.id.tool_list, 6);

        assertEquals("Wi-Fi", slot("first").getString("appname", null));
        ShortcutData row = pieSlot(1, 0);
        assertEquals("wifi", row.runKey);
        assertEquals(2, row.type);
        assertFalse(dialog.isShowing());
        assertEquals("Wi-Fi", tab.findPreference("first").getTitle());
        assertTrue(tab.findPreference("firstlong").isEnabled());
        // Saving a pick restarts the pie with the new slot.
        assertPieRestarted();

        // Picking "disabled" again disables the long slot.
        pick(tapSlot(tab, "first"), R.id.apptab, R.id.list, 0);
        // The disabled pick leaves the disabled text in the slot's image_data key.
        assertEquals(disabled, slot("first").getString("image_data", null));
        assertFalse(tab.findPreference("firstlong").isEnabled());
    }

    @Test
    public void proUserSavesPickWithCustomIconOnOk() throws Exception {
        AppPrefs.isPro = true;
        TabButtons tab = start(TabButtons.class);
        AlertDialog dialog = tapSlot(tab, "second");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.user_icon_layout).getVisibility());
        pick(dialog, R.id.tooltab, R.id.tool_list, 1);
        // For pro users a pick is held until OK, so the stored name is still the disabled text.
        assertEquals(app.getString(R.string.button_disabled), AppPrefs.readString(app, "second", "appname"));

        // Two failing icon picks come first, to show they leave the icon alone.
        pickNoImage(tab, dialog);
        dialog.findViewById(R.id.user_icon).performClick();
        Intent request = shadowOf(tab).getNextStartedActivityForResult().intent;
        Bitmap custom = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        custom.eraseColor(0xffff0000);
        // The picture is written to temp.png in external storage before the picker's result is
        // delivered.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.png"))) {
            custom.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(tab).receiveResult(request, Activity.RESULT_OK, new Intent());
        // OK saves both the pick and the custom icon.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Tool row 1 is stored for slot "second", which is place 1 of ring 1.
        assertEquals("home", pieSlot(1, 1).runKey);
        assertEquals("Home", tab.findPreference("second").getTitle());
        // image_data holds the icon as Base64 PNG; the 20 px width and the red pixel show it is
        // the custom picture.
        byte[] png = Base64.decode(slot("second").getString("image_data", ""), Base64.DEFAULT);
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(20, saved.getWidth());
        assertEquals(0xffff0000, saved.getPixel(5, 5));

        TabButtons2 tab2 = start(TabButtons2.class);
        // The second tab keeps its icon in the same way after the same two failing picks.
        pickNoImage(tab2, tapSlot(tab2, "first2"));
    }

    @Test
    public void secondSetSavesSettingsScreenAndRefusesProSlotsToNonPro() {
        ResolveInfo wifi = new ResolveInfo();
        wifi.activityInfo = new ActivityInfo();
        wifi.activityInfo.packageName = "com.android.settings";
        wifi.activityInfo.name = "WifiSettings";
        // A resolver is registered for the Wi-Fi settings intent; the settings pick below stores
        // its activity name, WifiSettings, as runParam.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), wifi);
        TabButtons2 tab = start(TabButtons2.class);
        AlertDialog listDialog = tapSlot(tab, "first2");
        pick(listDialog, R.id.settingstab, R.id.setting_list, 1);
        // Slot "first2" is place 0 of ring 2.
        assertEquals("WifiSettings", pieSlot(2, 0).runParam);
        assertEquals("Wi-Fi settings", tab.findPreference("first2").getTitle());
        assertTrue(tab.findPreference("first2long").isEnabled());
        assertPieRestarted();

        // Slot six2 is refused to a non-pro user: it opens a new dialog whose positive button
        // offers the pro market.
        AlertDialog proDialog = tapSlot(tab, "six2");
        assertNotSame(listDialog, proDialog);
        assertEquals(app.getString(R.string.pro_market), proDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The refused tap leaves currentKey at "first2", the last slot that was opened.
        assertEquals("first2", tab.currentKey);
    }
}
