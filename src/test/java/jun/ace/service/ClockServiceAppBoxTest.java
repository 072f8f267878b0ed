/*
 * Runs the clock overlay service under Robolectric and checks the window it adds: its time text
 * and colours, its layout after a display turn, its removal on destroy, the ring style's unfilled
 * background, and that the pie tab activity stops the service on a configuration change.
 * Preferences are written before create(), and windows() reads back the added overlay views.
 */
package jun.ace.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import jun.ace.piecontrol.PieController;
import jun.ace.piecontrol.R;
import jun.ace.prefs.AppPrefs;

/** The clock overlay service, run by Robolectric's service controller. */
@RunWith(RobolectricTestRunner.class)
public class ClockServiceAppBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

    @Test
    public void showsTheTimeInTheChosenColoursUntilStopped() {
        // With this on, the pattern below accepts only two-digit hours and minutes, such as 09:41
        // or 23:59.
        AppPrefs.putBoolean(app, "hourformat", true);
        // Opaque red; the exact int is compared against the text colour after create().
        AppPrefs.putInt(app, "clocktextnormalcolor", "color", 0xffff0000);
        // Only create() runs, with no start command, so the window must exist once onCreate
        // returns.
        org.robolectric.android.controller.ServiceController<ServiceAppBox> service = Robolectric.buildService(ServiceAppBox.class).create();
        assertEquals(1, windows().size());
        TextView clock = (TextView) windows().get(0);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("[0-2]\\d:[0-5]\\d"));
        assertEquals(0xffff0000, clock.getCurrentTextColor());
        GradientDrawable back = (GradientDrawable) clock.getBackground();
        // The disc fill comes from the qc_normal resource, not from the text colour preference.
        assertEquals(app.getResources().getColor(R.color.qc_normal), back.getColor().getDefaultColor());

        // A turn of the display lays the window out again for the new rotation.
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The listener is called by hand with 90 degrees, and the service's rotation is then
        // expected to match the display's shadowed rotation.
        service.get().orientationListener.onOrientationChanged(90);
        assertEquals(Surface.ROTATION_90, service.get().rotation);

        // Destroying must remove the overlay, or windows() stays non-empty.
        service.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void ringStyleDrawsNoDisc() {
        AppPrefs.putString(app, "clock_style", "style", "Ring");
        Robolectric.buildService(ServiceAppBox.class).create();
        // A null colour means no solid fill was set on the drawable.
        assertNull(((GradientDrawable) windows().get(0).getBackground()).getColor());
    }

    /** The pie's controller is a process singleton: leave its edges on, as a new install has them. */
    @After
    public void edgesOn() {
        ServiceController.getInstance(app).enableLeft();
        ServiceController.getInstance(app).enableRight();
        ServiceController.getInstance(app).enableBottom();
    }

    @Test
    public void pieTabStopsTheClockServiceOnAConfigurationChange() {
        // setup() takes the activity through create, start and resume; the change passes a copy of
        // the current configuration.
        Robolectric.buildActivity(PieController.class, new Intent(app, PieController.class)).setup()
                .configurationChange(new Configuration(app.getResources().getConfiguration()));
        // The stopped intent is resolved through the package manager so the check is on the target
        // service's class name.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ServiceAppBox.class.getName(),
                app.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
    }
}
