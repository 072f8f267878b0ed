/*
 * Seeds a mutable color LiveData from the "initialColor" saved-state entry so the picker screen
 * can observe and update it.
 */
package jun.ace.piecontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ColorPickerVM @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {
    val colorLive = MutableLiveData<Int>().apply {
        // Holds null when the handle has no "initialColor" entry.
        value = savedStateHandle.get("initialColor")
    }
}
