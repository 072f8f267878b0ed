/*
 * Tests how the edge pie service turns touches into launches. setUp clears every SIDESC slot, then
 * puts app a.pkg in slot 0 and b.pkg in slot 1 of ring 1, with a long action to example.org on
 * b.pkg. start runs jun.ace.service.ServiceController, and open presses a trigger window and lets
 * the opening animation play. nextStarted reduces the next started activity to a short string for
 * comparison. setControlStyle changes the live PieConfig held by ServiceHub.activeArea through
 * reflection, so a test can switch styles after the service has started.
 */
package jun.ace.oldpie;

import static jun.ace.piecontrol.TestSupport.pie;
import static jun.ace.piecontrol.TestSupport.touch;
import static jun.ace.piecontrol.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.PieConfig;
import jun.ace.serviceitem.ServiceHub;

@RunWith(RobolectricTestRunner.class)
public class OldPieRulesTest {
    Application app;
    /**
     * Robolectric's controller around the app's own class of the same name, hence the full name.
     */
    ServiceController<jun.ace.service.ServiceController> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ring 1 of the edge pie: app A in the upper half, app B in the lower half, B with a long action
        SQLiteDatabase db = new ShortcutDatabase(app, "SIDESC").getWritableDatabase();
        // Every slot is emptied first, so only the two slots set below can be hit.
        db.execSQL("update SIDESC set type = 0");
        db.execSQL("update SIDESC set type = 1, runKey = 'a.pkg', runKey2 = 'a.pkg.Main' where actionType = 1 and sorting = 0");
        db.execSQL("update SIDESC set type = 1, runKey = 'b.pkg', runKey2 = 'b.pkg.Main', longLabel = 'web',"
                + " longType = 3, longRunKey = 'example.org' where actionType = 1 and sorting = 1");
        db.close();
    }

    @After
    public void tearDown() {
        // service is null when a test fails before start.
        if (service != null)
            service.destroy();
    }

    void start() {
        // Started by the "ServiceController" action, the same action the settings screens stop and
        // restart.
        service = Robolectric.buildService(jun.ace.service.ServiceController.class,
                new Intent("ServiceController")).create().startCommand(0, 1);
    }

    void open(View strip, float x, float y) {
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        // the opening animation
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    String nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getPackageName() : i.getAction() + " " + i.getData();
    }

    void setControlStyle(int style) throws Exception {
        // sidePie is private, so it is changed in place through reflection on the live area.
        Field f = ServiceHub.activeArea.getClass().getDeclaredField("sidePie");
        f.setAccessible(true);
        ((PieConfig) f.get(ServiceHub.activeArea)).controlStyle = style;
    }

    @Test
    public void sectorSelectionPicksTheItemUnderTheFinger() {
        start();
        // Window tag 1 is the left strip; the press is at y 200, which becomes the pie's centre.
        View left = window(1);
        open(left, 0, 200);
        // 100 px out from the edge, 60 px below the pie's centre: the lower sector
        touch(left, MotionEvent.ACTION_MOVE, 80, 260);
        touch(left, MotionEvent.ACTION_UP, 80, 260);
        assertEquals("b.pkg", nextStarted());

        open(left, 0, 200);
        // The same distance out, 60 px above the centre, lands in the upper sector, which holds
        // a.pkg.
        touch(left, MotionEvent.ACTION_MOVE, 80, 140);
        touch(left, MotionEvent.ACTION_UP, 80, 140);
        assertEquals("a.pkg", nextStarted());
    }

    @Test
    public void cornerPressOpensTheCornerGroup() {
        start();
        View topLeft = window(4);
        // The top-left corner window is pressed at its own origin.
        open(topLeft, 0, 0);
        // ring 2 of the default corner pie holds dial, notepad, camera; the diagonal is notepad
        touch(topLeft, MotionEvent.ACTION_MOVE, 141, 141);
        touch(topLeft, MotionEvent.ACTION_UP, 141, 141);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The notepad tool opens SimpleMemo.
        assertEquals("jun.ace.memo.SimpleMemo", started.getComponent().getClassName());
    }

    @Test
    public void gatedStyleOpensOnFirstGestureAndRunsOnTheNext() throws Exception {
        start();
        // Style 2 is set after start, on the running pie's config.
        setControlStyle(2);
        View left = window(1);
        open(left, 0, 200);
        touch(left, MotionEvent.ACTION_MOVE, 80, 140);
        touch(left, MotionEvent.ACTION_UP, 80, 140);
        // the opening gesture neither selects nor runs, and the pie stays open
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, pie().getVisibility());
        // a later touch on the open pie itself
        touch(pie(), MotionEvent.ACTION_DOWN, 80, 140);
        touch(pie(), MotionEvent.ACTION_UP, 80, 140);
        // Lifting on the upper sector of the open pie now runs a.pkg.
        assertEquals("a.pkg", nextStarted());
    }

    @Test
    public void gatedAltStyleSelectsOnTheOpeningGesture_liftOnNothingKeepsItOpen() throws Exception {
        start();
        // Style 1 is set after start, on the running pie's config.
        setControlStyle(1);
        View left = window(1);
        open(left, 0, 200);
        // 10 px from the edge is short of the ring, so there is no item under the finger.
        touch(left, MotionEvent.ACTION_MOVE, 10, 200);
        touch(left, MotionEvent.ACTION_UP, 10, 200);
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, pie().getVisibility());

        // A fresh opening gesture that ends on the lower sector runs b.pkg straight away.
        open(left, 0, 200);
        touch(left, MotionEvent.ACTION_MOVE, 80, 260);
        touch(left, MotionEvent.ACTION_UP, 80, 260);
        assertEquals("b.pkg", nextStarted());
    }

    @Test
    public void restingOnAnItemRunsItsLongActionAndEndsTheGesture() {
        start();
        View left = window(1);
        open(left, 0, 200);
        touch(left, MotionEvent.ACTION_MOVE, 80, 260);
        // Holding still on b.pkg for 1000 ms fires its long action.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Intent.ACTION_VIEW + " http://example.org", nextStarted());
        assertFalse(ServiceHub.activeArea.isTouchEnabled());
        // the rest of the gesture no longer reaches the pie
        touch(left, MotionEvent.ACTION_MOVE, 80, 140);
        touch(left, MotionEvent.ACTION_UP, 80, 140);
        assertNull(nextStarted());
    }

    @Test
    public void liftOnAnAccessibilityToolOpensItsGuide() {
        SQLiteDatabase db = new ShortcutDatabase(app, "SIDESC").getWritableDatabase();
        // Slot 0 becomes type 2 with runKey 'back', an accessibility tool.
        db.execSQL("update SIDESC set type = 2, runKey = 'back' where actionType = 1 and sorting = 0");
        db.close();
        start();
        View left = window(1);
        open(left, 0, 200);
        touch(left, MotionEvent.ACTION_MOVE, 80, 140);
        touch(left, MotionEvent.ACTION_UP, 80, 140);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals("jun.ace.piecontrol.DialogActivity", guide.getComponent().getClassName());
        // The guide is DialogActivity, started with DIALOG set to 1.
        assertEquals(1, guide.getIntExtra("DIALOG", 0));
    }
}
