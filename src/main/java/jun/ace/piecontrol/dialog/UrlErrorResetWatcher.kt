package jun.ace.piecontrol.dialog

import android.text.Editable
import android.text.TextWatcher
import jun.ace.piecontrol.databinding.FragmentWebAddBinding

/**
 * Clears the URL field's error as soon as its text changes, so a stale message disappears while
 * typing.
 */
class UrlErrorResetWatcher(private val binding: FragmentWebAddBinding) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        binding.tilUrl.error = ""
    }
}
