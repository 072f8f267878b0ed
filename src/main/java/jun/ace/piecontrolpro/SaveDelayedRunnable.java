package jun.ace.piecontrolpro;

import android.content.Intent;

import jun.ace.service.ServiceMemo;

/**
 * Shows the floating memo anew (ServiceMemo shows it when it starts).
 */
final class SaveDelayedRunnable implements Runnable {
    private final SimpleMemo activity;

    SaveDelayedRunnable(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), ServiceMemo.class);
        activity.stopService(intent);
        activity.startService(intent);
    }
}
