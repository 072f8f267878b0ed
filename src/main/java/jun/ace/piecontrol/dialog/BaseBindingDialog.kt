package jun.ace.piecontrol.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * The program's navigation dialogs: inflate [layoutId] with its binding, then run the dialog's
 * hooks once the view exists. The binding is reached as binding, viewBinding or requireBinding().
 */
abstract class BaseBindingDialog<T : ViewDataBinding> : DialogFragment() {
    abstract val layoutId: Int

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that span binding throws rather
     * than hand out a stale view.
     */
    private var current: T? = null

    val binding: T get() = current ?: throw IllegalStateException("$this has no view")

    val viewBinding: T get() = binding

    fun requireBinding(): T = binding

    open fun setupViews() {}

    open fun initViewBinding() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated: T = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // The view's lifecycle, not the fragment's, so LiveData bound in the layout stops with the
        // view.
        inflated.lifecycleOwner = viewLifecycleOwner
        current = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews always runs before initViewBinding, and both run after the binding is set.
        setupViews()
        initViewBinding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        current = null
    }
}
