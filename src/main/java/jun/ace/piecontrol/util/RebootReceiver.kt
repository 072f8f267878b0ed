/*
 * Starts the pie service when any broadcast arrives, but only if it is not already enabled and the
 * corner or side trigger area is switched on in stored settings. The check runs in a coroutine on
 * the main dispatcher, while each setting read is moved onto the IO runner.
 */
package jun.ace.piecontrol.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jun.ace.piecontrol.data.Keys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import jun.ace.piecontrol.data.CommonRepository as CommonRepo

@AndroidEntryPoint(BroadcastReceiver::class)
class RebootReceiver : Hilt_RebootReceiver() {

    @Inject
    lateinit var commonRepo: CommonRepo

    private val scope = CoroutineScope(Dispatchers.Main)

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt-generated base injects commonRepo inside onReceive, so this call must come
        // before commonRepo is touched.
        super.onReceive(context, intent)

        if (context != null) {
            scope.launch {
                // Returns early so a service that is already enabled is not started again.
                if (PieServiceUtils.isEnabled(context)) return@launch

                // Unset values count as CORNER true and SIDE false, so a fresh install starts the
                // service. The SIDE read is skipped whenever CORNER is true.
                if (
                    IoRunner.withIo { commonRepo.getValue(Keys.CORNER, true) }
                    || IoRunner.withIo { commonRepo.getValue(Keys.SIDE, false) }
                ) {
                    // On API 26 and above the service is started in foreground mode, which obliges
                    // it to call startForeground shortly after starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val intent = PieServiceUtils.intent(context).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(context, intent)
                        } else {
                            context.startService(intent)
                        }
                    } else {
                        context.startService(PieServiceUtils.intent(context))
                    }
                }
            }
        }
    }
}
