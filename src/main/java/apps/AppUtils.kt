package apps

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

/** The launcher activities installed on the device. */
object AppUtils {
    /**
     * Only activities matching MAIN plus LAUNCHER are returned, in PackageManager's order. The
     * apps table is sorted by name on read.
     */
    fun getResolves(packageManager: PackageManager): List<ResolveInfo> =
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)

    /** The icon of a package as a resource URI that Glide loads. */
    fun iconName(packageName: String, iconRes: Int): String = "android.resource://$packageName/$iconRes"
}
