package jun.ace.piecontrolpro;

import android.os.AsyncTask;

import jun.ace.util.AppHelper;

/**
 * Runs at each resume: reads in the background whether the guide was dismissed for good and, if not, shows it with its check box.
 */
final class LicenseTask extends AsyncTask<Void, Void, Boolean> {
    private final PieControl activity;

    LicenseTask(PieControl activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The preference is read off the UI thread; onPostExecute then decides on the UI thread.
        return AppHelper.getBoolean(activity.getApplicationContext(), "guide_check");
    }

    @Override
    protected void onPostExecute(Boolean guideChecked) {
        // Shown only while the activity lives and no guide dialog is already on screen, so
        // repeated resumes never stack guides.
        if (!guideChecked && !activity.isFinishing()
                && (activity.guideDialog == null || !activity.guideDialog.isShowing())) {
            activity.showGuideDialog(true);
        }
    }
}
