/*
 * Click action that copies the memo field's text to the system clipboard with the clip label
 * "memo", then shows the toast it was given.
 */
package jun.ace.piecontrol.notimemo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import jun.ace.piecontrol.databinding.LayoutNotiMemoBinding

class CopyMemoAction(
    private val binding: LayoutNotiMemoBinding,
    private val service: NotiMemoService,
    private val toast: Toast,
) : () -> Unit {
    override fun invoke() {
        val memo = binding.etMemo.text.toString()
        // Only empty text is skipped. Whitespace-only text is still copied, unlike in
        // AddMemoAction.
        if (memo.isNotEmpty()) {
            val clipboardManager = service.getSystemService(
                Context.CLIPBOARD_SERVICE,
            ) as ClipboardManager
            val clipData = ClipData.newPlainText("memo", binding.etMemo.text.toString())
            clipboardManager.setPrimaryClip(clipData)
            toast.show()
        }
    }
}
