/*
 * Drives PieService through Robolectric's ServiceController. Settings are written through the
 * service repository, and pie slots are inserted straight into the pieItem table. Overlay windows
 * are told apart by their integer tags: the tests expect 6 and 7 for the corner views and 1, 2 and
 * 3 for the side views. The same file covers the services and the activity that the pie starts:
 * PauseService, FolderService, OverlayGuideService, and the screenshot path from
 * TakeScreenActivity to CaptureService. setUp resets the singletons, allows overlays and empties
 * pieItem. tearDown destroys whichever service start created.
 */
package jun.ace.piecontrol.pieservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jun.ace.piecontrol.TestSupport.await;
import static jun.ace.piecontrol.TestSupport.migrated;
import static jun.ace.piecontrol.TestSupport.resetPie;
import static jun.ace.piecontrol.TestSupport.resetSingletons;
import static jun.ace.piecontrol.TestSupport.frame;
import static jun.ace.piecontrol.TestSupport.pie;
import static jun.ace.piecontrol.TestSupport.projectionGrant;
import static jun.ace.piecontrol.TestSupport.touch;
import static jun.ace.piecontrol.TestSupport.window;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.datastore.preferences.core.Preferences;
import jun.ace.piecontrol.service.ServiceRepository;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.data.Keys;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.piecontrol.data.PieItem;
import jun.ace.piecontrol.service.CaptureService;
import jun.ace.piecontrol.service.OverlayGuideService;
import jun.ace.piecontrol.service.PieService;
import jun.ace.piecontrol.util.TakeScreenActivity;
import jun.ace.piecontrol.util.PieServiceUtils;
import jun.ace.service.FolderService;
import jun.ace.serviceitem.ServiceHub;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import jun.ace.piecontrol.data.FolderItem;

/** The newer pie service: its edge views per settings, its pie from the pieItem rows, its commands. */
@RunWith(RobolectricTestRunner.class)
public class PieServiceTest {
    /**
     * Only the component names in started intents are compared against these, so the package need
     * not be installed.
     */
    static final String PKG = "com.example.notes";
    static final String ACT = "com.example.notes.Main";
    static final String PAUSE = "jun.ace.piecontrol.service.PauseService";

    Application app;
    /**
     * Created by the first start call and reused by later ones. tearDown destroys it unless a test
     * has already set it back to null.
     */
    ServiceController<PieService> service;

    @Before
    public void setUp() throws Exception {
        // process-wide singletons outlive one test's application
        resetSingletons();
        resetPie();
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The first-open migration fills pieItem with the old stores' empty slots; each test puts its own rows.
        PieDatabase db = migrated(app);
        // The delete runs on its own executor thread, and get() waits for it, so the table is
        // empty before any test inserts rows.
        Executors.newSingleThreadExecutor().submit(() -> db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM pieItem")).get();
    }

    @After
    public void tearDown() {
        if (service != null)
            service.destroy();
    }

    /**
     * A null action is the plain start. The first call creates the service, and every call,
     * including the first, delivers the intent with startId 1.
     */
    void start(String action) {
        Intent intent = PieServiceUtils.INSTANCE.intent(app).setAction(action);
        if (service == null)
            service = Robolectric.buildService(PieService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
    }

    void command(String action, boolean on) {
        // The flag travels as a boolean extra keyed by the action's own name, for example
        // ACTION_SIDE_ENABLE=true, and is delivered with startId 2.
        service.withIntent(PieServiceUtils.INSTANCE.intent(app).setAction(action).putExtra(action, on)).startCommand(0, 2);
    }

    void set(Preferences.Key<Boolean> key, boolean value) throws Exception {
        // Runs blocking on the test thread, so the value is stored before the next line reads or
        // starts anything.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ServiceRepository.Companion.commonRepository(app).save(key, value, cont));
    }

    boolean get(Preferences.Key<Boolean> key) throws Exception {
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ServiceRepository.Companion.commonRepository(app).getValue(key, false, cont));
    }

    /** One filled slot: area 0 corner / 1 side, ring 1, slot 0. */
    void insert(int area, int type, String key1, String key2, String image) throws Exception {
        // In the tests, the type argument picks the kind of item: 1 is an app with its package and
        // activity, 2 a tool named by key1, 3 a web address with an icon URL, and 4 a folder whose
        // id is key1.
        PieItem item = new PieItem(0, area, 1, 0, "item", key1, key2, image, "", "", "", type, 1, 1,
                "", "", "", "", "", "", "", -1, -1, -1);
        Executors.newSingleThreadExecutor().submit(() -> {
            PieDatabase.getInstance(app).getPieItemDao().insertAll(Collections.singletonList(item));
            return null;
        }).get();
    }

    static List<Object> tags() {
        // Windows without a tag are skipped. Every tag is cast to Integer for the sort, so a tag
        // of any other type would throw.
        List<Object> tags = new ArrayList<>();
        for (View v : windows())
            if (v.getTag() != null)
                tags.add(v.getTag());
        Collections.sort(tags, (a, b) -> (Integer) a - (Integer) b);
        return tags;
    }

    /** Presses on the view until the pie has its rows and opens. */
    static void open(View edge) throws InterruptedException {
        // The press is repeated on every await poll, so a press made before the rows have loaded
        // is simply followed by another.
        assertTrue(await(() -> {
            touch(edge, MotionEvent.ACTION_DOWN, 0, 200);
            return pie().getVisibility() == View.VISIBLE;
        }));
    }

    /** Opens the pie, then drags out to ring 1 and lifts. */
    static void openAndLift(View edge) throws InterruptedException {
        open(edge);
        // A move of 100 pixels to the right at the same height reaches ring 1. The idle after the
        // lift runs whatever the lift posted, such as starting an activity or a service.
        touch(edge, MotionEvent.ACTION_MOVE, 100, 200);
        touch(edge, MotionEvent.ACTION_UP, 100, 200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startByDefaultPutsCornerViewsAndGoesForeground_touchOpensPie_otherCommandClosesIt() throws Exception {
        // With default settings, only the corner views appear, and the service runs in the
        // foreground under notification 4508.
        start(null);
        assertEquals(List.of(6, 7), tags());
        assertEquals(View.GONE, pie().getVisibility());
        assertEquals(4508, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.remove_notification), shadowOf(service.get()).getLastForegroundNotification()
                .extras.getCharSequence("android.text").toString());

        View corner = window(7);
        assertTrue(await(() -> {
            touch(corner, MotionEvent.ACTION_DOWN, 300, 400);
            return pie().getVisibility() == View.VISIBLE;
        }));
        // Any other command, here "setting_start", hides an open pie.
        start("setting_start");
        assertEquals(View.GONE, pie().getVisibility());

        service.destroy();
        // Clearing the field keeps tearDown from destroying the service a second time.
        service = null;
        assertEquals(0, windows().size());
    }

    @Test
    public void sideSettingPutsSideViews_liftOnAppItemStartsIt() throws Exception {
        set(Keys.INSTANCE.getCORNER(), false);
        set(Keys.INSTANCE.getSIDE(), true);
        insert(1, 1, PKG, ACT, "");
        // This corner slot (area 0) is ignored, because corners are off; only the side slot can be
        // lifted on.
        insert(0, 2, "DIAL", "", "");
        start(null);
        assertEquals(List.of(1, 2, 3), tags());

        openAndLift(window(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(ACT, started.getComponent().getClassName());
    }

    @Test
    public void liftOnFolderItemListsTheRoomFoldersApps_tapRunsOne() throws Exception {
        set(Keys.INSTANCE.getCORNER(), false);
        set(Keys.INSTANCE.getSIDE(), true);
        insert(1, 4, "100", "", "");
        start(null);

        openAndLift(window(1));
        // The folder rows are inserted after the lift but before FolderService is created from the
        // intent the pie started, so the list shows them in position order.
        Executors.newSingleThreadExecutor().submit(() -> {
            PieDatabase.getInstance(app).getFolderDao().insertAll(List.of(new FolderItem(0, 100, 0, "Notes", PKG, ACT, "", 1, 1, -1),
                    new FolderItem(0, 100, 1, "Mail", "com.example.mail", "com.example.mail.Main", "", 1, 2, -1)));
            return null;
        }).get();
        ServiceController<FolderService> folder = Robolectric.buildService(FolderService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The folder list is the last window added, and its first child holds one TextView per
        // row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) windows().get(windows().size() - 1)).getChildAt(0);
        assertEquals("Notes", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Mail", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(ACT, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        folder.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webItemWhoseFaviconCantLoadDrawsTheWebPlaceholder() throws Exception {
        set(Keys.INSTANCE.getCORNER(), false);
        set(Keys.INSTANCE.getSIDE(), true);
        // The favicon URL cannot load in the test, so the icon at the slot's centre must show the
        // placeholder colour 0xFF1E88E5.
        insert(1, 3, "https://example.org", "", "https://example.org/favicon.ico");
        start(null);

        open(window(1));
        Bitmap shot = Bitmap.createBitmap(pie().getWidth(), pie().getHeight(), Bitmap.Config.ARGB_8888);
        pie().draw(new Canvas(shot));
        // The icon's bounds within the pie locate the pixel to sample.
        View icon = ServiceHub.shortcuts.getSideGroup().items.get(0).getIcon();
        assertEquals(0xFF1E88E5, shot.getPixel(icon.getLeft() + icon.getWidth() / 2, icon.getTop() + icon.getHeight() / 2));
    }

    @Test
    public void liftOnPauseToolPausesThePie_tapOnPauseNotificationReusesIt() throws Exception {
        set(Keys.INSTANCE.getCORNER(), false);
        set(Keys.INSTANCE.getSIDE(), true);
        insert(1, 2, "PAUSE_PIE_CONTROL", "", "");
        start(null);
        // the pie stops the pause (and the memo window) when it starts
        assertEquals(PAUSE, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Drains the second stop, that of the memo window, so that later checks see the stops
        // caused by the pause.
        shadowOf(app).getNextStoppedService();

        openAndLift(window(1));
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(PAUSE, pause.getComponent().getClassName());

        ServiceController<jun.ace.piecontrol.service.PauseService> paused =
                Robolectric.buildService(jun.ace.piecontrol.service.PauseService.class, pause).create();
        // Creating PauseService stops PieService, posts foreground notification 4596 and shows the
        // pause toast.
        assertEquals(PieService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(4596, shadowOf(paused.get()).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.massage_pause), ShadowToast.getTextOfLatestToast());

        // The "Reuse pie control" broadcast is delivered by the idle; it shows the reuse toast and
        // starts PieService again.
        app.sendBroadcast(new Intent("Reuse pie control"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.massage_reuse), ShadowToast.getTextOfLatestToast());
        assertEquals(PieService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        paused.destroy();
    }

    @Test
    public void enableCommandsAddAndRemoveViewSets_removingTheLastStopsTheService() throws Exception {
        start(null);
        // Enabling the side adds its three views next to the corners and stores SIDE as true.
        // Disabling the corners leaves the service running, but disabling the last set as well
        // makes it stop itself.
        command("ACTION_SIDE_ENABLE", true);
        assertEquals(List.of(1, 2, 3, 6, 7), tags());
        assertTrue(get(Keys.INSTANCE.getSIDE()));

        command("ACTION_CORNER_ENABLE", false);
        assertEquals(List.of(1, 2, 3), tags());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        command("ACTION_SIDE_ENABLE", false);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void resetRebuildsViewsFromFreshSettings() throws Exception {
        // The settings change after the start. The views follow them only once ACTION_RESET makes
        // the service read them again.
        start(null);
        set(Keys.INSTANCE.getSIDE(), true);
        set(Keys.INSTANCE.getCORNER(), false);
        start("ACTION_RESET");
        assertEquals(List.of(1, 2, 3), tags());
        // the corner pie's windows went with its views: 3 side views, the side pie and its preview
        assertEquals(5, windows().size());
    }

    @Test
    public void withoutOverlayPermissionTheServiceStopsAndPutsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        start(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, windows().size());
        Intent stopped;
        boolean disabled = false;
        // Drains every stopped-service intent and sets the flag if any of them names PieService.
        while ((stopped = shadowOf(app).getNextStoppedService()) != null)
            disabled |= PieService.class.getName().equals(stopped.getComponent().getClassName());
        assertTrue(disabled);
    }

    @Test
    public void overlayGuideRepeatsItsToastUntilTheCheckPasses() {
        ShadowSettings.setCanDrawOverlays(false);
        // With the overlay check failing, the request starts OverlayGuideService. The guide shows
        // its toast at start and again each second until the check passes; it then stops itself,
        // and the next stopped-service intent is PieService.
        jun.ace.piecontrol.util.OverlayKt.requestPermission(app);
        assertEquals(OverlayGuideService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<OverlayGuideService> guide = Robolectric.buildService(OverlayGuideService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(guide.get()).isStoppedBySelf());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(guide.get()).isStoppedBySelf());
        assertEquals(PieService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        guide.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureConsentSavesOneScreenshotAndNotifies() throws Exception {
        // With storage already granted, the activity goes straight to the projection consent,
        // which uses request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<TakeScreenActivity> screen = Robolectric.buildActivity(TakeScreenActivity.class).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(1, consent.requestCode);

        // The grant from projectionGrant makes the activity start CaptureService with
        // ACTION_CAPTURE and then finish.
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, projectionGrant());
        Intent capture = shadowOf(app).getNextStartedService();
        assertEquals(CaptureService.class.getName(), capture.getComponent().getClassName());
        assertEquals(CaptureService.ACTION_CAPTURE, capture.getAction());
        assertTrue(screen.get().isFinishing());

        // The screen's frame arrives on the capture surface: it is saved once as a PNG and announced.
        ServiceController<CaptureService> capturing = Robolectric.buildService(CaptureService.class, capture).create().startCommand(0, 1);
        // Reads the private field "reader" by reflection to reach the capture surface; renaming
        // that field breaks this test.
        Field reader = CaptureService.class.getDeclaredField("reader");
        reader.setAccessible(true);
        Surface surface = ((ImageReader) reader.get(capturing.get())).getSurface();
        frame(surface, Color.GREEN);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one PNG must land in the external Pictures directory. Its pixel at (10,10) must
        // be the green frame, the service must stop itself, and notification 4621 must carry the
        // file name.
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream png = new FileInputStream(saved[0])) {
            assertEquals(Color.GREEN, BitmapFactory.decodeStream(png).getPixel(10, 10));
        }
        assertTrue(shadowOf(capturing.get()).isStoppedBySelf());
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4621);
        assertEquals(saved[0].getName(), done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void refusedStorageOrConsentShowsPermissionRequired() {
        ActivityController<TakeScreenActivity> screen = Robolectric.buildActivity(TakeScreenActivity.class).setup();
        // Without the grant, the activity first asks for storage. Denying it, with request code
        // 4596, shows the permission toast and finishes the activity.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        screen.get().onRequestPermissionsResult(4596, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(TakeScreenActivity.class).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        // With storage granted, cancelling the consent with null data gives the same toast and
        // starts no service.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(screen.get().isFinishing());
    }
}
