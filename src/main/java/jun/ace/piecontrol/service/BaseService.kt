package jun.ace.piecontrol.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher

/**
 * The program's services: each is a lifecycle owner, so bindings and LiveData follow it. It does
 * what LifecycleService does, but keeps Service's onBind(Intent?) that the services override.
 */
abstract class BaseService : Service(), LifecycleOwner {
    private val dispatcher = ServiceLifecycleDispatcher(this)

    override fun getLifecycle(): Lifecycle = dispatcher.lifecycle

    override fun onCreate() {
        // In each callback the dispatcher is told before super, as ServiceLifecycleDispatcher
        // requires.
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        dispatcher.onServicePreSuperOnBind()
        // No binder is returned: binding still advances the lifecycle, but no client gets an
        // interface.
        return null
    }

    @Suppress("DEPRECATION")
    override fun onStart(intent: Intent?, startId: Int) {
        dispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
