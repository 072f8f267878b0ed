package jun.ace.piecontrol.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs the program's blocking work (databases, files, settings) off the main thread. */
object IoRunner {
    /**
     * Suspends the caller and returns the block's result once the IO work is done.
     */
    suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /**
     * The job is cancelled when the view model is cleared.
     */
    fun launchIo(vm: ViewModel, block: suspend CoroutineScope.() -> Unit): Job =
        vm.viewModelScope.launch(Dispatchers.IO, block = block)

    /** Runs CPU work (bitmaps) on the default dispatcher; the block may give up with null. */
    suspend fun <T> runBackground(block: suspend CoroutineScope.() -> T?): T? = withContext(Dispatchers.Default, block)
}
