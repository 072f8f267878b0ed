/*
 * Drives the pro memo screens through Robolectric. A SimpleMemo activity is set up with its text
 * filled in, and its buttons either pin the memo to the notification shade or hand it to
 * ServiceMemo as a floating window. startOverlay takes the next service start the app recorded,
 * checks that it targets ServiceMemo, and runs it so its window joins windows(). The floating test
 * chains screen, window, EditMemo and a second window, so the order in which it pops the shadow
 * application's started-service and started-activity queues matters.
 */
package jun.ace.memo;

import static jun.ace.piecontrol.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.EditMemo;
import jun.ace.piecontrolpro.SimpleMemo;
import jun.ace.service.ServiceMemo;
import jun.ace.util.MemoStore;

/** The pro memo screens (jun.ace.piecontrolpro) with ServiceMemo's floating memo, started as Android does. */
@RunWith(RobolectricTestRunner.class)
public class ProMemoScreensTest {
    /**
     * The single application that the MemoStore, the notification manager and the recorded service
     * and activity queues are all read through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SimpleMemo startMemo(String text) {
        // setup() runs create, start and resume, so the layout exists before findViewById looks up
        // the text field.
        SimpleMemo memo = Robolectric.buildActivity(SimpleMemo.class).setup().get();
        ((EditText) memo.findViewById(R.id.memoText)).setText(text);
        return memo;
    }

    /** Starts the service the screen asked for, as Android would, and returns its memo window. */
    private View startOverlay() {
        // Pops the oldest recorded start request, so each call consumes one request and needs a
        // new one between calls.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceMemo.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceMemo.class, started).create().startCommand(0, 1);
        List<View> views = windows();
        // The newest window is taken as the memo window, so this relies on the service adding its
        // window last.
        return views.get(views.size() - 1);
    }

    @Test
    public void pinnedMemoIsListedStoredAndCancelledByItsNotificationButton() throws Exception {
        // The escaped quotes check that the text reaches both the list row and the store
        // unchanged.
        SimpleMemo memo = startMemo("pro \"memo\"");
        memo.findViewById(R.id.bt_color).performClick();
        // The colour button opens a dialog; its sky button is the pick the store later holds as
        // 0xFF67CCDB.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sky).performClick();
        memo.findViewById(R.id.bt_add_noti).performClick();

        LinearLayout list = memo.findViewById(R.id.main_child_View);
        assertEquals(1, list.getChildCount());
        assertEquals("pro \"memo\"", ((TextView) list.getChildAt(0).findViewById(R.id.textItem)).getText().toString());
        // A fresh MemoStore reads the colour back from storage rather than from the screen.
        assertEquals(0xFF67CCDB, new MemoStore(app).getAllMemos().get(0).color);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] active = nm.getActiveNotifications();
        assertEquals(1, active.length);
        // The notification's RemoteViews is inflated into a real view, so its cancel button can be
        // clicked like any other.
        View noti = active[0].getNotification().contentView.apply(app, null);
        noti.findViewById(R.id.noti_cancel).performClick();
        idle(10);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void floatingMemoShowsTheTextAndItsEditorSavesAChange() throws Exception {
        SimpleMemo memo = startMemo("float pro");
        memo.findViewById(R.id.bt_add_windows).performClick();
        // Asking for a floating window finishes the screen at once.
        assertTrue(memo.isFinishing());
        idle(200);
        // The stop request the screen issued is consumed here and not checked further.
        shadowOf(app).getNextStoppedService();
        View window = startOverlay();
        assertEquals("float pro", ((TextView) window.findViewById(R.id.memo_window_text)).getText().toString());

        window.findViewById(R.id.memo_window_edit).performClick();
        // Tapping edit removes the floating window before the editor is opened.
        assertFalse(windows().contains(window));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditMemo.class.getName(), edit.getComponent().getClassName());

        // The editor is built from the exact intent the window sent, so the memo text has to
        // arrive through that intent.
        ActivityController<EditMemo> editor = Robolectric.buildActivity(EditMemo.class, edit).setup();
        EditText field = editor.get().findViewById(R.id.memoText);
        assertEquals("float pro", field.getText().toString());
        field.setText("it's edited");
        editor.get().findViewById(R.id.bt_save).performClick();
        // After two save clicks the store is expected to hold exactly two memos.
        editor.get().findViewById(R.id.bt_save).performClick();
        idle(200);
        assertEquals(2, new MemoStore(app).getAllMemos().size());

        // The save requests a new ServiceMemo start, and its window must show the edited text.
        window = startOverlay();
        assertEquals("it's edited", ((TextView) window.findViewById(R.id.memo_window_text)).getText().toString());
    }
}
