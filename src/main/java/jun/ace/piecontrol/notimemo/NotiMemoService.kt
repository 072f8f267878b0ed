/*
 * Shows a memo editor as a full-screen overlay dialog started from a service. onCreate inflates
 * the layout and stops early without overlay permission. Otherwise it wires the add, cancel, copy
 * and paste buttons, builds and shows the dialog, then observes stored memos. binding, adapter and
 * notiMemoVM are public, so the action, listener and observer classes that receive the service
 * reach its state through them. showMemoToast plays a short in-layout message with slide
 * animations. onDestroy dismisses the dialog and drops the references.
 */
package jun.ace.piecontrol.notimemo

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import jun.ace.piecontrol.util.overlayWindowType
import jun.ace.piecontrol.util.canDrawOverlays
import jun.ace.piecontrol.util.requestPermission
import jun.ace.piecontrol.util.setSafeClick
import jun.ace.piecontrol.R
import jun.ace.piecontrol.data.PieDatabase
import kotlinx.coroutines.delay
import jun.ace.piecontrol.util.ViewPostRunnable
import jun.ace.piecontrol.databinding.LayoutNotiMemoBinding
import jun.ace.piecontrol.service.BaseService

class NotiMemoService : BaseService() {
    private val notiMemoRepository by lazy { NotiMemoRepository(PieDatabase.getInstance(this).getMemoDao()) }
    /**
     * Assigned in onCreate before the permission check, so it is initialized even when the service
     * stops early.
     */
    lateinit var binding: LayoutNotiMemoBinding
    private var dialog: Dialog? = null
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    var adapter: MemoAdapter? = null
    private val animAddShow by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
    }

    private val animAddHide by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_out_top)
    }

    /**
     * Built directly rather than through a ViewModelProvider, so it lives as long as this service
     * instance.
     */
    val notiMemoVM by lazy {
        NotiMemoVM(notiMemoRepository)
    }

    companion object {

        /**
         * Shows text for 1100 ms and then plays the 300 ms hide animation, about 1.4 s in all. A
         * call while the message is visible returns at once, so overlapping messages are dropped,
         * not queued. It touches views, so it must run on the main thread.
         */
        suspend fun showMemoToast(service: NotiMemoService, text: String) {
            val isDisplaying = service.binding.tvNotiMemoToast.visibility == View.VISIBLE
            if (isDisplaying) return
            // Stops any leftover animation before the show animation starts.
            service.binding.tvNotiMemoToast.clearAnimation()
            service.binding.tvNotiMemoToast.text = text
            service.binding.tvNotiMemoToast.visibility = View.VISIBLE
            service.binding.tvNotiMemoToast.startAnimation(service.animAddShow)
            delay(1100L)
            service.binding.tvNotiMemoToast.startAnimation(service.animAddHide)
            delay(300L)
            // Hidden once the hide animation has run, so a call during it is still dropped.
            service.binding.tvNotiMemoToast.visibility = View.GONE
            service.binding.tvNotiMemoToast.text = ""
        }
    }

    override fun onCreate() {
        super.onCreate()

        // A service context has no activity theme, so the layout is inflated through a themed
        // wrapper to apply Theme_NotiMemo.
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.Theme_NotiMemo)
        val view = View.inflate(contextThemeWrapper, R.layout.layout_noti_memo, null)
        binding = LayoutNotiMemoBinding.bind(view)

        // Without overlay permission, the service calls requestPermission, stops itself and
        // returns before any dialog is built.
        if (!canDrawOverlays(this)) {
            requestPermission(this)
            stopSelf()
            return
        }

        // Lets the data-bound layout observe LiveData in the view model for this service's
        // lifecycle.
        binding.lifecycleOwner = this
        binding.vm = notiMemoVM

        binding.btNotiMemoAdd.setSafeClick(
            AddMemoAction(binding, this)
        )

        binding.btNotiMemoCancel.setSafeClick { dialog?.dismiss() }

        // Created once and reused for every copy.
        val toastCopyMemo = Toast.makeText(this, "Has been copied.", Toast.LENGTH_SHORT)

        binding.ivCopy.setSafeClick(
            CopyMemoAction(binding, this, toastCopyMemo)
        )

        binding.ivPaste.setSafeClick {
            val clipboardManager = getSystemService(
                Context.CLIPBOARD_SERVICE,
            ) as ClipboardManager
            // Reads only the first clip item. An empty clipboard or non-text item leaves the field
            // unchanged.
            clipboardManager.primaryClip?.getItemAt(0)?.text?.let {
                binding.etMemo.setText(it.toString())
            }
        }

        dialog = Dialog(this, R.style.Theme_NotiMemo)
        // Gives the dialog the overlay window type held in overlayWindowType, so it can show from
        // a service without an activity window.
        dialog?.window?.setType(overlayWindowType)
        dialog?.window?.setDimAmount(0.4f)
        // The soft keyboard neither resizes nor pans this full-screen layout.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.setCancelable(true)

        adapter = MemoAdapter(notiMemoVM)
        binding.rvMemos.adapter = adapter
        dialog?.setOnDismissListener(
            NotiMemoDismissListener(this)
        )
        dialog?.setContentView(binding.root)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
        dialog?.window?.decorView?.post(ViewPostRunnable(this))
        dialog?.show()

        // Observation starts only after the dialog is shown. The observer receives the service to
        // reach the binding and adapter.
        notiMemoVM.memos.observe(this, MemosObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-open overlay window before the references are dropped.
        dialog?.dismiss()
        dialog = null
        adapter = null
    }
}
