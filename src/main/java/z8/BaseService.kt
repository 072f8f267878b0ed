package z8

import androidx.lifecycle.LifecycleService

/** The program's services: each is a lifecycle owner, so bindings and LiveData follow it. */
abstract class BaseService : LifecycleService()
