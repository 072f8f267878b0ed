/*
 * View model that holds the memo input text and every stored memo as LiveData from the
 * repository's DAO.
 */
package jun.ace.piecontrol.notimemo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotiMemoVM(val notiMemoRepository: NotiMemoRepository) : ViewModel() {
    val text = MutableLiveData<String>()
    val memos: LiveData<List<MemoEntry>> = notiMemoRepository.dao.loadAll()
}
