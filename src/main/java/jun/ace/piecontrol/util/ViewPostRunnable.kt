package jun.ace.piecontrol.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import jun.ace.piecontrol.notimemo.NotiMemoService

/** Puts the focus in a text field and opens the keyboard, once the window holds the field. */
class ViewPostRunnable(private val edit: EditText) : Runnable {
    /**
     * Uses the memo field of the service's layout.
     */
    constructor(service: NotiMemoService) : this(service.binding.etMemo)

    override fun run() {
        edit.requestFocus()
        (edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }
}
