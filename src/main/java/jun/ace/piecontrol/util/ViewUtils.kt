package jun.ace.piecontrol.util

import android.os.SystemClock
import android.view.View

private const val CLICK_INTERVAL = 600L

/** A click listener that ignores a second tap within CLICK_INTERVAL ms. */
fun View.setSafeClick(action: () -> Unit) {
    // Starting at -CLICK_INTERVAL lets the first tap through even right after boot. Each view gets
    // its own timer.
    var last = -CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            action()
        }
    }
}

/** dp to pixels on this device. */
fun Int.dpToPx(): Float = this * android.content.res.Resources.getSystem().displayMetrics.density

/** A width of [ratio] of the screen the view is on. */
fun dim(view: View, ratio: Float): Int = (view.resources.displayMetrics.widthPixels * ratio).toInt()
