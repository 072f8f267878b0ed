package jun.ace.piecontrolpro;

import android.widget.CompoundButton;

import jun.ace.util.AppHelper;

/**
 * The guide's check box: once ticked, the guide no longer opens at start ("guide_check").
 */
final class GuideCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PieControl activity;

    GuideCheckListener(PieControl activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved on every change, both ways, so unticking makes LicenseTask show the guide again at
        // the next resume.
        AppHelper.putBoolean(activity.getApplicationContext(), "guide_check", isChecked);
    }
}
