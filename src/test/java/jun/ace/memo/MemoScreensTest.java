/*
 * Runs the memo activities and service under Robolectric, clicking their views and checking the
 * results in the list, the memo store, the notifications, the overlay windows, the started intents
 * and the shared preferences. startMemo opens SimpleMemo with text already typed.
 * startFloatingMemo takes the service start the last click queued, runs PieMemoService on it and
 * returns the newest window.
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
import android.database.Cursor;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.service.PieMemoService;
import jun.ace.util.MemoItem;
import jun.ace.util.MemoStore;

/** The memo screens (jun.ace.memo), their floating memo and their notification, started as Android does. */
@RunWith(RobolectricTestRunner.class)
public class MemoScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private SimpleMemo startMemo(String text) {
        SimpleMemo memo = Robolectric.buildActivity(SimpleMemo.class).setup().get();
        ((EditText) memo.findViewById(R.id.memoText)).setText(text);
        return memo;
    }

    private View startFloatingMemo() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails unless the last action queued a start of PieMemoService itself.
        assertEquals(PieMemoService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PieMemoService.class, started).create().startCommand(0, 1);
        List<View> views = windows();
        // The floating memo is taken to be the window added last.
        return views.get(views.size() - 1);
    }

    @Test
    public void savedMemoIsListedStoredForTheMigrationAndDeleted() {
        SimpleMemo memo = startMemo("it's \"a\"; b");
        memo.findViewById(R.id.bt_save).performClick();
        // The second save still leaves one row, so saving the same memo twice does not add a
        // duplicate.
        memo.findViewById(R.id.bt_save).performClick();

        LinearLayout list = memo.findViewById(R.id.main_child_View);
        assertEquals(1, list.getChildCount());
        // An apostrophe, quotes and a semicolon all come back unchanged in the list.
        assertEquals("it's \"a\"; b", ((TextView) list.getChildAt(0).findViewById(R.id.textItem)).getText().toString());

        // The migration's own query and decoding read the same row.
        MemoStore worker = new MemoStore(app, "NOTEPAD", 1);
        Cursor c = worker.getWritableDatabase().rawQuery("select * from NOTEPAD order by id desc;", null);
        assertTrue(c.moveToFirst());
        // The stored text holds escape tokens in place of the apostrophe, quote and semicolon;
        // replacing each token restores the typed text.
        assertEquals("it's \"a\"; b", c.getString(1).replace(" ??S_APOSTROPHE?? ", "'")
                .replace(" ??S_QUOTATION?? ", "\"").replace(" ??S_SEMICOLON?? ", ";"));
        assertTrue(Long.parseLong(c.getString(2)) > 0);
        assertEquals(-1, c.getInt(3));
        // Reading column 5 needs the row to have at least six columns.
        c.getInt(5);
        c.close();
        worker.close();

        list.getChildAt(0).findViewById(R.id.bt_item_remove).performClick();
        assertEquals(0, list.getChildCount());
        // Removing the row empties both the screen list and the store.
        assertEquals(0, new MemoStore(app).getAllMemos().size());
    }

    @Test
    public void listRowLoadsItsMemoIntoTheEditor() {
        MemoItem mi = new MemoItem();
        // The stored text carries the semicolon token, and the editor must show a plain ";"
        // between x and y.
        mi.text = "x" + IntentExtras.SEMICOLON_TOKEN + "y";
        mi.color = 0xFFF56447;
        new MemoStore(app).addMemo(mi);
        SimpleMemo memo = startMemo("");
        LinearLayout list = memo.findViewById(R.id.main_child_View);
        list.getChildAt(0).findViewById(R.id.textItem).performClick();
        assertEquals("x;y", ((EditText) memo.findViewById(R.id.memoText)).getText().toString());
    }

    @Test
    public void pinnedMemoIsCancelledByItsNotificationButton() throws Exception {
        SimpleMemo memo = startMemo("pinned");
        memo.findViewById(R.id.bt_add_noti).performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] active = nm.getActiveNotifications();
        assertEquals(1, active.length);
        View noti = active[0].getNotification().contentView.apply(app, null);
        assertEquals("pinned", ((TextView) noti.findViewById(R.id.textView)).getText().toString());

        noti.findViewById(R.id.noti_cancel).performClick();
        idle(10);
        assertEquals(0, nm.getActiveNotifications().length);
        // Cancelling the notification removes it but keeps the memo, which pinning had also saved.
        assertEquals(1, new MemoStore(app).getAllMemos().size());
    }

    @Test
    public void floatingMemoShowsTheTextAndItsEditorSavesAChange() throws Exception {
        SimpleMemo memo = startMemo("float me");
        memo.findViewById(R.id.bt_add_windows).performClick();
        // Opening the floating memo finishes the activity and queues the service start that
        // startFloatingMemo checks.
        assertTrue(memo.isFinishing());
        idle(200);

        View window = startFloatingMemo();
        assertEquals("float me", ((TextView) window.findViewById(R.id.memo_window_text)).getText().toString());

        window.findViewById(R.id.memo_window_edit).performClick();
        // The edit button removes the floating window before the editor opens.
        assertFalse(windows().contains(window));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditMemo.class.getName(), edit.getComponent().getClassName());

        ActivityController<EditMemo> editor = Robolectric.buildActivity(EditMemo.class, edit).setup();
        EditText field = editor.get().findViewById(R.id.memoText);
        // The editor receives the floating memo's text through the intent.
        assertEquals("float me", field.getText().toString());
        field.setText("edited");
        editor.get().findViewById(R.id.bt_save).performClick();
        assertTrue(editor.get().isFinishing());
        idle(200);

        window = startFloatingMemo();
        // A new floating memo shows the saved edit.
        assertEquals("edited", ((TextView) window.findViewById(R.id.memo_window_text)).getText().toString());
        window.findViewById(R.id.memo_window_close).performClick();
        assertFalse(windows().contains(window));
    }

    @Test
    public void editorBackKeepsTheOriginalText() throws Exception {
        Intent intent = new Intent(app, EditMemo.class).putExtra(IntentExtras.EXTRA_MEMO_TEXT, "orig");
        ActivityController<EditMemo> editor = Robolectric.buildActivity(EditMemo.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.memoText)).setText("changed");
        editor.get().findViewById(R.id.bt_back).performClick();
        idle(200);
        // Back keeps the original text in the memo preferences, and the store gains no memo.
        assertEquals("orig", app.getSharedPreferences(IntentExtras.MEMO_PREFS, Context.MODE_PRIVATE)
                .getString(IntentExtras.MEMO_PREF_TEXT, null));
        assertEquals(0, new MemoStore(app).getAllMemos().size());
    }
}
