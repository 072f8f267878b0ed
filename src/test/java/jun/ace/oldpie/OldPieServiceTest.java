/*
 * Exercises the edge pie service from start to stop. setUp leaves one app, PKG/ACT, in slot 0 of
 * ring 1, and start runs jun.ace.service.ServiceController, which adds its trigger windows, a
 * hidden pie and a launch preview. Tests press and drag on trigger windows and then read started
 * intents and view visibility. They also use the FeatureManager and PieRenderer singletons to
 * move, hide, remove and re-add the triggers. The last test writes old preference keys before
 * start and checks they reach the configs held by ServiceHub.activeArea.
 */
package jun.ace.oldpie;

import static jun.ace.piecontrol.TestSupport.field;
import static jun.ace.piecontrol.TestSupport.pie;
import static jun.ace.piecontrol.TestSupport.touch;
import static jun.ace.piecontrol.TestSupport.window;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.PieConfig;
import jun.ace.piecontrol.TimeConfig;
import jun.ace.prefs.AppPrefs;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.views.FeatureManager;
import jun.ace.views.PieRenderer;

@RunWith(RobolectricTestRunner.class)
public class OldPieServiceTest {
    /**
     * Package and activity of the single app slot; launches are checked against both.
     */
    static final String PKG = "com.example.notes";
    static final String ACT = "com.example.notes.Main";

    Application app;
    ServiceController<jun.ace.service.ServiceController> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ring 1 of the edge pie: one app in slot 0, the rest empty
        SQLiteDatabase db = new ShortcutDatabase(app, "SIDESC").getWritableDatabase();
        db.execSQL("update SIDESC set type = 0");
        // The names are passed as bound arguments instead of being pasted into the SQL text.
        db.execSQL("update SIDESC set type = 1, runKey = ?, runKey2 = ? where actionType = 1 and sorting = 0",
                new Object[]{PKG, ACT});
        db.close();
    }

    @After
    public void tearDown() {
        if (service != null)
            service.destroy();
    }

    void start() {
        service = Robolectric.buildService(jun.ace.service.ServiceController.class,
                new Intent("ServiceController")).create().startCommand(0, 1);
    }

    /**
     * Returns the first window that is an ImageView, taken as the launch preview, or null if none.
     */
    static ImageView preview() {
        for (View v : windows())
            if (v instanceof ImageView)
                return (ImageView) v;
        return null;
    }

    @Test
    public void startShowsStripsCornersAndHiddenPie_stopRemovesThem() {
        start();
        // 3 strips, 4 corners of two windows each, the pie and the launch preview
        assertEquals(13, windows().size());
        // One tag for each of the three strips and four corners, 1 to 7, and each must start
        // visible.
        for (int tag = 1; tag <= 7; tag++)
            assertEquals(View.VISIBLE, window(tag).getVisibility());
        assertEquals(View.GONE, pie().getVisibility());
        // a second start request adds nothing
        service.startCommand(0, 2);
        assertEquals(13, windows().size());

        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // A notification posted under id 7 must be gone after destroy.
        notifications.notify(7, new android.app.Notification());
        service.destroy();
        // Cleared so that tearDown does not destroy the service a second time.
        service = null;
        assertEquals(0, windows().size());
        // destroy also clears the shared ServiceHub.shortcuts.
        assertNull(ServiceHub.shortcuts);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pressOnLeftStripOpensPie_liftOnAppItemStartsIt() {
        start();
        View left = window(1);
        touch(left, MotionEvent.ACTION_DOWN, 0, 200);
        // The pie becomes visible on the press itself, with no looper idling.
        assertEquals(View.VISIBLE, pie().getVisibility());
        // the only item fills ring 1: straight out from the edge, between inner radius and ring end
        touch(left, MotionEvent.ACTION_MOVE, 100, 200);
        touch(left, MotionEvent.ACTION_UP, 100, 200);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(ACT, started.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK, as any activity start from a service
        // needs.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the launch preview pops up for 650 ms
        ImageView preview = preview();
        assertEquals(View.VISIBLE, preview.getVisibility());
        // 700 ms covers the 650 ms the preview stays up.
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, preview.getVisibility());
        // the pie closes on its next frame
        pie().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, pie().getVisibility());
    }

    @Test
    public void liftOutsideItemsRunsNothing() {
        start();
        View left = window(1);
        touch(left, MotionEvent.ACTION_DOWN, 0, 200);
        // 10 px from the edge is short of the ring, so the lift hits no item.
        touch(left, MotionEvent.ACTION_MOVE, 10, 200);
        touch(left, MotionEvent.ACTION_UP, 10, 200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void proSettingsMoveAndResizeTheStrips_hideClosesThePie() {
        start();
        FeatureManager features = FeatureManager.getInstance(app);
        // Stopping the right strip makes window 2 INVISIBLE; it stays in the window list.
        features.stopRight();
        assertEquals(View.INVISIBLE, window(2).getVisibility());
        features.startRight();
        assertEquals(View.VISIBLE, window(2).getVisibility());

        // Each setter takes effect on the live layout params right away, with no restart.
        features.setSideWidth(30);
        features.setSideHeight(300);
        features.setSidePosition(-50);
        WindowManager.LayoutParams left = (WindowManager.LayoutParams) window(1).getLayoutParams();
        assertEquals(30, left.width);
        assertEquals(300, left.height);
        // an offset from the middle of the edge, as the settings store it
        assertEquals(-50, left.y);
        features.setBottomPosition(40);
        // The bottom strip, window 3, takes its position as its x offset.
        assertEquals(40, ((WindowManager.LayoutParams) window(3).getLayoutParams()).x);

        touch(window(1), MotionEvent.ACTION_DOWN, 0, 200);
        // hide closes a pie that a press has just opened.
        PieRenderer.getInstance(app).hide();
        assertEquals(View.GONE, pie().getVisibility());

        // the triggers leave the screen and come back; the pie window stays
        features.destroy();
        // 13 windows minus 3 strips and 8 corner windows leaves 2: the pie and the launch preview.
        assertEquals(2, windows().size());
        features.activate();
        assertEquals(13, windows().size());
    }

    @Test
    public void oldSettingsClockAndVibrationOffReachThePie() throws Exception {
        // The old keys are written before start, so the service reads them when it builds its
        // configs.
        AppPrefs.putBoolean(app, "clock", false);
        AppPrefs.putBoolean(app, "piecontrolvibe", false);
        start();
        assertFalse(((TimeConfig) field(ServiceHub.activeArea, "sideTime")).showClock);
        PieConfig pie = (PieConfig) field(ServiceHub.activeArea, "sidePie");
        // Vibration off gives 0 for both the launch and the select vibration.
        assertEquals(0, pie.launchVibration);
        assertEquals(0, pie.selectVibration);
    }
}
