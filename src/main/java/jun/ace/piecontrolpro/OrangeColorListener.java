package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class OrangeColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    OrangeColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The memo takes the swatch colour before the dialog is dismissed.
        activity.applyColor(255, 186, 36);
        activity.dialog.dismiss();
    }
}
