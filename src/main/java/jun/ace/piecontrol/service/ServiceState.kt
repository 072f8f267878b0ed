package jun.ace.piecontrol.service

import android.app.Service

/** The running pie service, for whoever must reach it; nothing in the program sets it yet. */
object ServiceState {
    /**
     * Stays null until a service sets it, so check before use.
     */
    var instance: Service? = null
}
