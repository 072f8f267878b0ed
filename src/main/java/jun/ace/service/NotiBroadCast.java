/*
 * Cancels the notification whose id arrives in the "notiID" extra, such as the cancel broadcast
 * SimpleMemo wires up; onReceive stores the context so cancelNotification can reach
 * NotificationManager.
 */
package jun.ace.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotiBroadCast extends BroadcastReceiver {
	private int notiId;
	private Context context;

	private void cancelNotification(int notiId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(notiId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		notiId = intent.getExtras().getInt("notiID");
		Log.i("notiID", "" + notiId);
		cancelNotification(notiId);
	}

}
