package jun.ace.piecontrol.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager

/** The window type of the program's windows over other apps. */
@Suppress("DEPRECATION")
val overlayWindowType: Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    else WindowManager.LayoutParams.TYPE_PHONE

/**
 * Before Android M this permission is granted at install, so the answer is always true there.
 */
fun canDrawOverlays(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

/** Opens the system screen where the user lets this app draw over other apps, with the guide over it. */
fun requestPermission(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
    context.startService(Intent().setClassName(context, "jun.ace.piecontrol.service.OverlayGuideService"))
}
