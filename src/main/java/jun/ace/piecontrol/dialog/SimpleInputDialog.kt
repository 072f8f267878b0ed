/*
 * Asks for one piece of text, with the title, initial text, hint and error message taken from the
 * navigation arguments. OK returns non-blank input to the previous back stack entry under the
 * result key and pops the dialog. Otherwise it shows the error in the input layout, and any edit
 * clears that error. Cancel pops without writing a result.
 */
package jun.ace.piecontrol.dialog

import android.text.Editable
import android.text.TextWatcher
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jun.ace.piecontrol.util.setSafeClick as onClick
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.ViewPostRunnable
import jun.ace.piecontrol.databinding.FragmentSimpleInputBinding

class SimpleInputDialog : BaseBindingDialog<FragmentSimpleInputBinding>() {

    companion object {
        const val defaultFlag = 0
    }

    override val layoutId: Int = R.layout.fragment_simple_input

    val args: SimpleInputArgs by navArgs()

    override fun setupViews() {
        with(requireBinding()) {
            title.text = args.title
            edit.setText(args.initialText)
            edit.setHint(args.hint)
            edit.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any edit clears the error set by a failed OK press, including an edit that
                    // leaves the field blank.
                    inputLayout.error = ""
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            tvOk.onClick {
                val input = edit.text.toString()
                // Whitespace-only input such as "   " fails this check. It shows the error and
                // returns nothing.
                if (input.isNotEmpty() && input.isNotBlank()) {
                    // The result is set while this dialog is still on top, so
                    // previousBackStackEntry is the opener.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(args.resultKey, input)
                    findNavController().popBackStack()
                } else {
                    inputLayout.error = args.errorMessage
                }
            }
            tvCancel.onClick {
                findNavController().popBackStack()
            }
            edit.post(ViewPostRunnable(edit))
        }
    }
}
