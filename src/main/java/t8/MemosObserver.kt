package t8

import androidx.lifecycle.Observer
import jun.ace.piecontrol.notimemo.NotiMemoService
import z8.MemoEntry

/** Shows the memos in the memo overlay's list as they change. */
class MemosObserver(private val service: NotiMemoService) : Observer<List<MemoEntry>> {
    override fun onChanged(memos: List<MemoEntry>?) {
        service.adapter?.submitList(memos)
    }
}
