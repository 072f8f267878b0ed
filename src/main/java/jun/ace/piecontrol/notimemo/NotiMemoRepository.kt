package jun.ace.piecontrol.notimemo

import memodao.MemoDao

/** The memos of the memo overlay (table notiMemo). */
class NotiMemoRepository(val dao: MemoDao)
