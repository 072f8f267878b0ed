package jun.ace.piecontrol.notimemo

import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.IoRunner
import z8.MemoEntry

/** Stores the typed memo, empties the field and tells the user in the window. */
suspend fun saveMemo(service: NotiMemoService, memo: String) {
    IoRunner.withIo { service.notiMemoVM.notiMemoRepository.dao.insert(MemoEntry(memo, System.currentTimeMillis())) }
    service.binding.etMemo.setText("")
    NotiMemoService.showMemoToast(service, service.getString(R.string.memo_saved))
}
