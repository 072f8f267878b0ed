/*
 * Posts two memo notifications, with ids 7 and 8, on a low-importance channel. It then sends the
 * app's cancel broadcast carrying a notiID extra and checks that only the named id disappears. The
 * helper idles the main looper first, so the receiver has run before anything is checked.
 */
package jun.ace.piecontrol.notimemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The memo-notification cancel receivers, sent their broadcasts as the app sends them. */
@RunWith(RobolectricTestRunner.class)
public class MemoNotificationCancelTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void postTwo() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before the builder below posts on "memo".
        manager.createNotificationChannel(new NotificationChannel("memo", "memo", NotificationManager.IMPORTANCE_LOW));
        for (int id : new int[] {7, 8}) {
            manager.notify(id, new Notification.Builder(app, "memo").setContentText("memo " + id).build());
        }
    }

    private void assertOnlyLeft(int kept, int cancelled) {
        // sendBroadcast only queues delivery on the main looper; without this idle, both
        // notifications would still be present.
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(manager).getNotification(kept));
        assertNull(shadowOf(manager).getNotification(cancelled));
    }

    @Test
    public void oldMemoActionCancelsTheNotiIdNotification() {
        // setPackage makes the broadcast explicit to this app, with id 8 to cancel and id 7 to
        // keep.
        app.sendBroadcast(new Intent("MemoNotiAction1").setPackage(app.getPackageName()).putExtra("notiID", 8));
        assertOnlyLeft(7, 8);
    }
}
