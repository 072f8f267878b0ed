package jun.ace.piecontrol.notimemo

import androidx.lifecycle.Observer

/** Shows the memos in the memo overlay's list as they change. */
class MemosObserver(private val service: NotiMemoService) : Observer<List<MemoEntry>> {
    override fun onChanged(memos: List<MemoEntry>?) {
        // The update is skipped while the service has no adapter.
        service.adapter?.submitList(memos)
    }
}
