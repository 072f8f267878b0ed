package jun.ace.piecontrolpro;

import android.content.Context;
import android.content.Intent;

import jun.ace.service.ServiceMemo;

/**
 * Shows the floating memo anew after the editor closes or the memo screen saves and closes
 * (ServiceMemo shows it when it starts).
 */
class FinishTask implements Runnable {
    private final Context activity;

    FinishTask(Context activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stopped before being started, so ServiceMemo starts fresh and shows the memo again even
        // if it was already running.
        Intent intent = new Intent(activity.getApplicationContext(), ServiceMemo.class);
        activity.stopService(intent);
        activity.startService(intent);
    }
}
