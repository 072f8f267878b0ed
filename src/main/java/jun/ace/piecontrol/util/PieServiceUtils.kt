package jun.ace.piecontrol.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

/** Starting and finding the pie service. */
object PieServiceUtils {
    private const val PIE_SERVICE = "jun.ace.piecontrol.service.PieService"

    fun intent(context: Context): Intent = Intent().setClassName(context, PIE_SERVICE)

    /** True while the pie service runs in this app. */
    @Suppress("DEPRECATION")
    fun isEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE).any { it.service.className == PIE_SERVICE }

    /** This process's name (API 28+), else null. */
    fun getProcessName(): String? =
        if (android.os.Build.VERSION.SDK_INT >= 28) android.app.Application.getProcessName() else null
}
