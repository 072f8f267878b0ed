/*
 * Cancels a posted notification when a broadcast arrives. onReceive reads the int extra "notiID"
 * and logs it, then passes it to cancelNotification, which reaches NotificationManager through the
 * context stored in the field.
 */
package jun.ace.memo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jun.ace.tool.AppLog;

public class NotiBroadCast extends BroadcastReceiver {

    private Context context;
    private int notiId;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        notiId = intent.getExtras().getInt("notiID");
        AppLog.log("notiID", "" + notiId);

        cancelNotification(this.notiId);
    }

    private void cancelNotification(int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancelling an id with no notification showing does nothing.
        notificationManager.cancel(notificationId);
    }
}
