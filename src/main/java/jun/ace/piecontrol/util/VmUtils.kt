package jun.ace.piecontrol.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the block in the view model's scope (main thread). */
fun <VM : ViewModel> VM.runIn(block: suspend VM.() -> Unit): Job = viewModelScope.launch { block() }

/** Runs the block on the main thread in the view model's scope, once there is a view model. */
fun launchNonNull(vm: ViewModel?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): Job =
    vm?.viewModelScope?.launch(block = block) ?: Job().apply { complete() }
