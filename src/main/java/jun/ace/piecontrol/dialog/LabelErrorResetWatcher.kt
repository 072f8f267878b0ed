/*
 * Clears the label field's error once the user edits the label, so a validation error stays only
 * until the next change.
 */
package jun.ace.piecontrol.dialog

import android.text.Editable
import android.text.TextWatcher
import jun.ace.piecontrol.databinding.FragmentWebAddBinding

class LabelErrorResetWatcher(private val binding: FragmentWebAddBinding) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Also fires for programmatic setText calls made after the watcher is attached.
        binding.tilLabel.error = ""
    }
}
