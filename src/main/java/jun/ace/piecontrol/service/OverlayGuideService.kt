/*
 * Repeatedly shows a long toast with guide text while waiting for the app to gain overlay
 * permission, then disables the pie service through PieServiceUtils and stops itself. A coroutine
 * launched in onCreate on the main dispatcher drives the loop, and onDestroy cancels that job, the
 * toast and the scope, so stopping the service ends the loop at its next suspension.
 */
package jun.ace.piecontrol.service

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.Html
import android.widget.Toast
import jun.ace.piecontrol.util.canDrawOverlays
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.PieServiceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OverlayGuideService : BaseService() {

    private var job: Job? = null

    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    /**
     * Built once and reused, so each show() displays the same Toast object and onDestroy can
     * cancel the one on screen; the text is parsed as HTML, with the legacy mode flag from API 24
     * and the one-argument call before that.
     */
    private val toast: Toast by lazy {
        val text = getString(R.string.guide_acc_setting)
        Toast.makeText(
            this,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            },
            Toast.LENGTH_LONG
        )
    }

    override fun onCreate() {
        super.onCreate()

        job = scope.launch {
            // Show the guide toast once per second, stopping early when the check passes
            // The loop runs 20 times, about 20 seconds, and stopSelf is called again after it in
            // case the check never passed.
            repeat(20) {
                toast.show()
                delay(1000)
                // The check runs after each one-second wait, so the first check comes one second
                // after the first toast.
                if (canDrawOverlays(this@OverlayGuideService)) {
                    PieServiceUtils.disable(this@OverlayGuideService)
                    stopSelf()
                }
            }
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        toast.cancel()
        scope.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
