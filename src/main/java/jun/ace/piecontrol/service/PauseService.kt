/*
 * Keeps pie control paused: on creation it stops the pie service, posts an ongoing foreground
 * notification, shows a pause toast and listens for a resume broadcast. Tapping the notification
 * sends that broadcast through a PendingIntent, and ReuseReceiver then shows a toast and starts
 * the pie service again. onDestroy clears the app's notifications and unregisters the receiver.
 */
package jun.ace.piecontrol.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.PieServiceUtils

class PauseService : Service() {

    private val channelId: String = "CHANNEL_PAUSE"
    /**
     * Used both as the PendingIntent's action and as the receiver's filter, so the two must stay
     * equal; PieService uses the same string for its own notification.
     */
    private val reuseAction: String = "Reuse pie control"
    private val reuseReceiver = ReuseReceiver()

    override fun onCreate() {
        super.onCreate()
        stopService(PieServiceUtils.intent(this))
        // Notification channels exist only from API 26, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PieServiceUtils.createChannel(this, channelId, "Pause pie control")
        }
        val notification: Notification = NotificationCompat.Builder(this, channelId).apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setContentTitle(getString(R.string.app_name))
            }
            setAutoCancel(true)
            setOngoing(true)
            setContentIntent(
                PendingIntent.getBroadcast(
                    this@PauseService,
                    0,
                    Intent(reuseAction),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
            )
            setSmallIcon(R.drawable.ic_notification)
            setSubText(getString(R.string.notification_pause))
            setContentText(getString(R.string.notification_reuse))
        }.build()
        // Id 4596 differs from PieService's 4508, so the two foreground notifications do not
        // replace each other.
        startForeground(4596, notification)
        Toast.makeText(
            this@PauseService,
            this@PauseService.getString(R.string.massage_pause),
            Toast.LENGTH_LONG
        ).show()
        registerReceiver(reuseReceiver, IntentFilter(reuseAction))
    }

    override fun onDestroy() {
        NotificationManagerCompat.from(applicationContext).cancelAll()
        try {
            unregisterReceiver(reuseReceiver)
        } catch (e: IllegalArgumentException) {
            e.message
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null


    inner class ReuseReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.massage_reuse),
                Toast.LENGTH_LONG
            ).show()
            // Started from the outer service's context; PieService's onCreate then stops this
            // PauseService, which removes the pause notification.
            startService(PieServiceUtils.intent(this@PauseService))
        }
    }
}
