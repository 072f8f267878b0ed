package z8

import android.content.DialogInterface
import jun.ace.piecontrol.notimemo.NotiMemoService

/** Closing the memo dialog ends the memo service. */
class NotiMemoDismissListener(private val service: NotiMemoService) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        service.stopSelf()
    }
}
