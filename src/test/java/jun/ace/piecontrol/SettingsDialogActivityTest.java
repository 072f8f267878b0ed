/*
 * Tests that start DialogActivity with an int "DIALOG" extra. Types 1 and 2 show a guide whose
 * positive button opens the accessibility or the usage-access settings screen and finishes the
 * activity. Types 0 and 3 finish the activity at once.
 */
package jun.ace.piecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** DialogActivity started with its "DIALOG" extra, as the pie starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogActivityTest {

    /**
     * setup takes the activity to resumed, so the guide is already showing when this returns.
     */
    private ActivityController<DialogActivity> start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("DIALOG", type);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup();
    }

    /**
     * After the click, the main looper is idled so posted work runs; then the next started
     * activity must carry the expected action and the activity must be finishing.
     */
    private void assertSetOpens(int type, String action) {
        ActivityController<DialogActivity> controller = start(type);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void accessibilityGuideOpensAccessibilitySettings() {
        assertSetOpens(1, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    @Test
    public void usageGuideOpensUsageAccessSettings() {
        assertSetOpens(2, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    @Test
    public void noGuideTypeFinishesAtOnce() {
        // 0 and 3 lie just outside the two guide types, 1 and 2.
        assertTrue(start(0).get().isFinishing());
        assertTrue(start(3).get().isFinishing());
    }
}
