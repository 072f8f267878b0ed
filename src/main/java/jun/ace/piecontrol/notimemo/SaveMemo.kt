package jun.ace.piecontrol.notimemo

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.IoRunner
import jun.ace.piecontrol.util.PieServiceUtils

/** Stores the typed memo, pins it as a notification, empties the field and tells the user in the window. */
suspend fun saveMemo(service: NotiMemoService, memo: String) {
    // The insert completes before the notification is posted or the field is cleared.
    IoRunner.withIo { service.notiMemoVM.notiMemoRepository.dao.insert(MemoEntry(memo, System.currentTimeMillis())) }
    // The text is the memo's key, so its hash names one notification per memo; the cancel action
    // carries that id to CancelNotiMemoBroadCast, as the memo screens' pins carry "notiID".
    val id = memo.hashCode()
    // The id is also the PendingIntent request code, so each memo gets its own broadcast;
    // FLAG_UPDATE_CURRENT refreshes the extra for a repeated memo.
    val cancel = Intent(service, CancelNotiMemoBroadCast::class.java).putExtra("cancelId", id)
    // Created before notify: from Android 8 on, a notification on a missing channel is not shown.
    PieServiceUtils.createChannel(service, "memo", service.getString(R.string.memo_channel))
    NotificationManagerCompat.from(service).notify(
        id,
        NotificationCompat.Builder(service, "memo")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(memo)
            .setOngoing(true)
            .addAction(
                0, service.getString(android.R.string.cancel),
                PendingIntent.getBroadcast(service, id, cancel, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
            )
            .build()
    )
    service.binding.etMemo.setText("")
    NotiMemoService.showMemoToast(service, service.getString(R.string.memo_saved))
}
