package jun.ace.piecontrolpro;

import android.content.Intent;
import android.view.View;

import jun.ace.service.ServiceController;

/**
 * Apply: restarts the pie service, which reads the saved settings when it starts.
 */
final class ApplyClickListener implements View.OnClickListener {
    private final PieControl activity;

    ApplyClickListener(PieControl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), ServiceController.class);
        // Stopping first means the start creates a fresh service that reads the saved settings. A
        // start on a running service would only deliver another command.
        activity.stopService(intent);
        activity.startService(intent);
    }
}
