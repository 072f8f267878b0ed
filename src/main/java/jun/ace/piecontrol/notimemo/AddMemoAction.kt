/*
 * Click action that saves the memo field's text through the service's view model and ignores blank
 * input.
 */
package jun.ace.piecontrol.notimemo

import jun.ace.piecontrol.util.runIn
import jun.ace.piecontrol.databinding.LayoutNotiMemoBinding

class AddMemoAction(
    private val binding: LayoutNotiMemoBinding,
    private val service: NotiMemoService,
) : () -> Unit {
    override fun invoke() {
        val memo = binding.etMemo.text.toString()
        // Whitespace-only text such as "   " is skipped, but " a" is saved unchanged.
        if (memo.isNotBlank() && memo.isNotEmpty()) {
            service.notiMemoVM.runIn {
                saveMemo(service, memo)
            }
        }
    }
}
