package jun.ace.piecontrolpro;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The licence check's answer: a refusal or an error shows the uninstall dialog.
 */
final class LicensePolicy implements LicenseCheckerCallback {
    private final PieControl activity;

    LicensePolicy(PieControl activity) {
        this.activity = activity;
    }

    @Override
    public void dontAllow(int reason) {
        // A finishing activity gets no dialog.
        if (!activity.isFinishing()) {
            // Licence callbacks can arrive off the UI thread, and the dialog must be shown on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showUninstallDialog();
                }
            });
        }
    }
}
