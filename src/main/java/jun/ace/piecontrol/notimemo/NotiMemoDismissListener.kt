package jun.ace.piecontrol.notimemo

import android.content.DialogInterface

/** Closing the memo dialog ends the memo service. */
class NotiMemoDismissListener(private val service: NotiMemoService) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Every dismissal stops the service, whatever closed the dialog.
        service.stopSelf()
    }
}
