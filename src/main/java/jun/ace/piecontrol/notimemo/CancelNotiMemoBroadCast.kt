/*
 * Receiver that cancels an untagged notification whose id comes from the intent's "cancelId"
 * extra.
 */
package jun.ace.piecontrol.notimemo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

class CancelNotiMemoBroadCast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = NotificationManagerCompat.from(context)
        // If the extra is missing, this is 0, so notification id 0 is cancelled.
        val cancelId = intent.getIntExtra("cancelId", 0)
        notificationManager.cancel(null, cancelId)
    }
}
