package jun.ace.piecontrol

import android.app.Application
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

/** The program's application: Hilt's root, and WorkManager's configuration (no startup provider is merged in). */
@HiltAndroidApp(Application::class)
class PieControlApp : Hilt_PieControlApp(), Configuration.Provider {
    /**
     * The default configuration, which WorkManager reads when first used because no startup
     * provider initialises it.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
