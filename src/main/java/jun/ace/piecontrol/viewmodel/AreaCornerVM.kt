/*
 * Exposes the corner-area enabled flag as LiveData, with a missing value read as true. It also
 * exposes an AreaCornerState loaded synchronously at construction. saveData writes any preference
 * key through the IO runner.
 */
package jun.ace.piecontrol.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.datastore.preferences.core.Preferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jun.ace.piecontrol.data.Keys
import jun.ace.piecontrol.model.AreaCornerState
import jun.ace.piecontrol.util.IoRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import jun.ace.piecontrol.data.CommonRepository as CommonRepo

@HiltViewModel
class AreaCornerVM @Inject constructor(private val commonRepo: CommonRepo) : ViewModel() {

    val cornerLiveData by lazy {
        commonRepo.observe(Keys.CORNER).asLiveData().map { it ?: true }
    }

    val cornerState: AreaCornerState =
        runBlocking {
            AreaCornerState().apply {
                load(commonRepo)
            }
        }

    fun <T> saveData(key: Preferences.Key<T>, value: T): Job =
        IoRunner.launchIo(this) { commonRepo.save(key, value) }
}
