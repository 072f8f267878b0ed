package jun.ace.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jun.ace.serviceitem.ServiceRunner;

/**
 * Performs a notification's go-action on the main looper: the receiver's "goAction" is a tool
 * key, run as a pie tool item would run it.
 */
public class NotiGoHandler extends Handler {
    private final NotiGoBroadCast receiver;

    public NotiGoHandler(NotiGoBroadCast receiver) {
        // Bound to the main looper, so the tool always runs on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's own fields are never read. A null action does nothing.
        if (receiver.action != null)
            ServiceRunner.run(receiver.context, 2, receiver.action, null);
    }
}
