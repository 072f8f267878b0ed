/*
 * Checks three overlay pieces. FolderService lists a folder's rows from FolderDatabase in a
 * window. ServicePieAppBox shows the edge pie's shortcuts and rebuilds its box on rotation.
 * NotiGoBroadCast runs a named tool from a broadcast. Each test seeds data, starts the component
 * with Robolectric, and inspects windows() and the shadow application's started-activity queue.
 * rows flattens a window into its TextViews, so row indexes follow layout order.
 */
package jun.ace.oldpie;

import static jun.ace.piecontrol.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jun.ace.data.FolderDatabase;
import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.service.FolderService;
import jun.ace.service.NotiGoBroadCast;
import jun.ace.service.ServicePieAppBox;

@RunWith(RobolectricTestRunner.class)
public class OldOverlaysTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects TextViews depth-first in pre-order, so index 0 is the first text in layout order;
     * the list is empty when the tree has none.
     */
    static List<TextView> rows(View root) {
        List<TextView> rows = new ArrayList<TextView>();
        if (root instanceof TextView)
            rows.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                rows.addAll(rows(((ViewGroup) root).getChildAt(i)));
        return rows;
    }

    @Test
    public void folderServiceShowsTheFolder_tapRunsItemAndCloses() {
        SQLiteDatabase db = new FolderDatabase(app).getDb();
        // The folder row's runKey, F1, is also the name of the table holding its items.
        db.execSQL("insert into FOLDERINFO (label, runKey) values ('Work', 'F1')");
        db.execSQL("create table F1 (id integer primary key, folder text, num integer, type integer,"
                + " label text, runKey text, runKey2 text)");
        // Rows are inserted with num 1 and then num 0, yet the window is expected to list Notes
        // first, and the assertion expects the site label to read Site's.
        db.execSQL("insert into F1 (folder, num, type, label, runKey, runKey2) values"
                + " ('F1', 1, 3, 'Site ??S_APOSTROPHE?? s', 'https://example.org', 'none'),"
                + " ('F1', 0, 1, 'Notes', 'com.example.notes', 'com.example.notes.Main')");
        db.close();

        ServiceController<FolderService> service = Robolectric.buildService(FolderService.class,
                new Intent(app, FolderService.class).putExtra(AppConstants.EXTRA_FOLDER, "F1")).create().startCommand(0, 4);
        assertEquals(1, windows().size());
        List<TextView> rows = rows(windows().get(0));
        assertEquals("Notes", rows.get(0).getText().toString());
        assertEquals("Site's", rows.get(1).getText().toString());

        // Tapping the app row starts the activity named by its runKey2 and closes the window.
        rows.get(0).performClick();
        assertEquals("com.example.notes.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, windows().size());

        // Not restarted by the system with a null intent.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(
                new Intent(app, FolderService.class).putExtra(AppConstants.EXTRA_FOLDER, "F1"), 0, 5));
        assertEquals(1, windows().size());
        service.destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void pieAppBoxShowsWhileRunning_andAgainAfterRotation() throws Exception {
        SQLiteDatabase db = new ShortcutDatabase(app, "SIDESC").getWritableDatabase();
        // Only the slot with actionType 1 and sorting 0 becomes an app, so it is the box's first
        // row.
        db.execSQL("update SIDESC set type = 1, label = 'Notes', runKey = 'com.example.notes',"
                + " runKey2 = 'com.example.notes.Main' where actionType = 1 and sorting = 0");
        db.close();
        ServiceController<ServicePieAppBox> service = Robolectric.buildService(ServicePieAppBox.class).create();
        assertEquals(1, windows().size());
        View box = windows().get(0);
        rows(box).get(0).performClick();
        assertEquals("com.example.notes.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The display shadow is rotated before the listener fires, so the service sees the new
        // rotation when it rebuilds.
        shadowOf(((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The orientation listener is a private field, reached by reflection to fire it by hand.
        Field f = ServicePieAppBox.class.getDeclaredField("orientationListener");
        f.setAccessible(true);
        ((android.view.OrientationEventListener) f.get(service.get())).onOrientationChanged(90);
        assertEquals(1, windows().size());
        // A different view object shows that the box was rebuilt, not kept.
        assertNotSame(box, windows().get(0));

        service.destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void goActionBroadcastRunsTheToolOnTheMainLooper() {
        app.sendBroadcast(new Intent(app, NotiGoBroadCast.class).putExtra("goAction", "dial"));
        // The receiver's work is posted to the main looper and runs only when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // The broadcast must start exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
