package jun.ace.piecontrol.kotlin;

import static jun.ace.piecontrol.TestSupport.await;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jun.ace.piecontrol.TestSupport;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.piecontrol.notimemo.NotiMemoService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KotlinNotiMemoTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        TestSupport.migrated(app);
    }

    private Dialog start() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(NotiMemoService.class).create().startCommand(0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void tap(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
    }

    private List<String> storedMemos() throws Exception {
        return background(() -> {
            List<String> memos = new ArrayList<>();
            try (Cursor c = PieDatabase.getInstance(app).query("SELECT contents FROM notiMemo", null)) {
                while (c.moveToNext()) {
                    memos.add(c.getString(0));
                }
            }
            return memos;
        });
    }

    @Test
    public void addedMemoIsStoredListedAndToasted() throws Exception {
        Dialog dialog = start();
        EditText memo = dialog.findViewById(R.id.et_memo);
        memo.setText("   ");
        tap(dialog, R.id.bt_noti_memo_add);
        memo.setText("Buy milk");
        tap(dialog, R.id.bt_noti_memo_add);
        RecyclerView list = dialog.findViewById(R.id.rv_memos);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        List<String> stored = storedMemos();
        assertEquals(2, stored.size());
        assertTrue(stored.containsAll(java.util.Arrays.asList(app.getString(R.string.add_noti_memo), "Buy milk")));
        TextView toast = dialog.findViewById(R.id.tv_noti_memo_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals(app.getString(R.string.memo_saved), toast.getText().toString());
        assertEquals("", memo.getText().toString());
    }

    @Test
    public void savedMemosArePinnedAndOnesCancelActionRemovesOnlyIt() throws Exception {
        Dialog dialog = start();
        EditText memo = dialog.findViewById(R.id.et_memo);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        memo.setText("first");
        tap(dialog, R.id.bt_noti_memo_add);
        assertTrue(await(() -> shadowOf(manager).size() == 1));
        memo.setText("second");
        tap(dialog, R.id.bt_noti_memo_add);
        assertTrue(await(() -> shadowOf(manager).size() == 2));
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("first".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                n.actions[0].actionIntent.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> left = shadowOf(manager).getAllNotifications();
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void copyAndPasteGoThroughTheClipboard() {
        Dialog dialog = start();
        EditText memo = dialog.findViewById(R.id.et_memo);
        memo.setText("call back");
        tap(dialog, R.id.iv_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("call back", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Has been copied.", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("memo", "pasted text"));
        tap(dialog, R.id.iv_paste);
        assertEquals("pasted text", memo.getText().toString());
    }

    @Test
    public void cancelClosesTheDialogAndStopsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<NotiMemoService> controller = Robolectric.buildService(NotiMemoService.class).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.bt_noti_memo_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void withoutPermissionItAsksAndStops() {
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<NotiMemoService> controller = Robolectric.buildService(NotiMemoService.class).create();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
