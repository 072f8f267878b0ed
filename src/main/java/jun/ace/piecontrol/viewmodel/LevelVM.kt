/*
 * Serves the pie items of one type and level taken from saved state, along with a label flag read
 * once at construction. Edited items are written back through the repository.
 */
package jun.ace.piecontrol.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import jun.ace.piecontrol.util.IoRunner
import jun.ace.piecontrol.data.PieItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import jun.ace.piecontrol.data.CommonRepository
import jun.ace.piecontrol.data.Keys

class LevelVM(
    val commonRepo: CommonRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Without arguments, type 0 and level 1 are used.
     */
    val pieType: Int = savedStateHandle["pie_type"] ?: 0
    private val pieLevel: Int = savedStateHandle["pie_level"] ?: 1
    val guideSettings by lazy { commonRepo.observe(Keys.GUIDE_SETTINGS).asLiveData() }
    val pieItems: LiveData<List<PieItem>> = commonRepo.dao.itemsAt(pieType, pieLevel).asLiveData()

    /**
     * Blocks construction on the read. Type 0 reads IS_LABEL and any other type reads
     * IS_LABEL_OTHER, and a null value becomes false. Later changes to the key are not picked up.
     */
    val isLabel: Boolean = runBlocking(Dispatchers.IO) {
        (
                commonRepo.observe(
                    if (pieType != 0) Keys.IS_LABEL_OTHER
                    else Keys.IS_LABEL
                ).first() ?: false
        )
    }

    suspend fun updateItem(pieItem: PieItem) {
        IoRunner.withIo {
            commonRepo.updateItem(pieItem)
        }
    }

}
