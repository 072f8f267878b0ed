package jun.ace.piecontrol.util

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import jun.ace.piecontrolpro.AppConstants

/** Starting and finding the pie service. */
object PieServiceUtils {
    private const val PIE_SERVICE = "jun.ace.piecontrol.service.PieService"

    /**
     * Built from the class name, so this file has no compile-time link to the service class.
     */
    fun intent(context: Context): Intent = Intent().setClassName(context, PIE_SERVICE)

    /** True while the pie service runs in this app. */
    @Suppress("DEPRECATION")
    fun isEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE).any { it.service.className == PIE_SERVICE }

    /** Stops the pie service. */
    fun disable(context: Context) {
        context.stopService(intent(context))
    }

    /** Starts the pie service again (a running one gets the start as a plain command). */
    fun reuse(context: Context) {
        // A running service is not recreated. It only receives another onStartCommand.
        context.startService(intent(context))
    }

    /** The pie's open/close animation setting, the one the pie engine reads too (default on). */
    @Suppress("DEPRECATION")
    fun isAnimationEnabled(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AppConstants.KEY_ANIM, true)

    /** The notification channel of a service's notification; none before Android O. */
    fun createChannel(context: Context, id: String, name: String) {
        // Creating a channel that already exists only updates its name. Its importance stays as
        // first set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW))
    }

    /** This process's name (API 28+), else null. */
    fun getProcessName(): String? =
        if (android.os.Build.VERSION.SDK_INT >= 28) android.app.Application.getProcessName() else null
}
