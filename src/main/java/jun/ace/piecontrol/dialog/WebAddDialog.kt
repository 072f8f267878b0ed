/*
 * Dialog for editing a label and a URL that starts with values from its navigation arguments. OK
 * launches saveWebAdd in the view's lifecycle scope. Cancel navigates up.
 */
package jun.ace.piecontrol.dialog

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import jun.ace.piecontrol.util.setSafeClick
import jun.ace.piecontrol.R
import kotlinx.coroutines.launch
import jun.ace.piecontrol.util.ViewPostRunnable
import jun.ace.piecontrol.databinding.FragmentWebAddBinding

class WebAddDialog : BaseBindingDialog<FragmentWebAddBinding>() {
    override val layoutId: Int = R.layout.fragment_web_add
    /**
     * Parsed on first access; if the arguments are missing, argumentsNotNull makes that access
     * throw instead of failing silently.
     */
    private val args by NavArgsLazy(WebAddArgs::class, argumentsNotNull)
    /** The view's scope: a save launched from OK is cancelled with the dialog's view. */
    private val scope get() = viewLifecycleOwner.lifecycleScope

    override fun setupViews() {
        with(binding) {
            edLabel.setText(args.state.label)
            edUrl.setText(args.state.url)

            // Watchers are attached after the prefill, so the setText calls above do not trigger
            // error resets.
            edLabel.addTextChangedListener(LabelErrorResetWatcher(this))
            edUrl.addTextChangedListener(UrlErrorResetWatcher(this))

            tvOk.setSafeClick {
                scope.launch {
                    saveWebAdd(this@with, this@WebAddDialog)
                }
            }
            tvCancel.setSafeClick {
                findNavController().navigateUp()
            }
            // Posted, so it runs on the UI thread after setupViews returns and the view is queued
            // for layout.
            edLabel.post(ViewPostRunnable(edLabel))
        }
    }
}
