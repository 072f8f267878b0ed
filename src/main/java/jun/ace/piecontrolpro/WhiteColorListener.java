package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class WhiteColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    WhiteColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The memo takes the swatch colour before the dialog is dismissed.
        activity.applyColor(255, 255, 255);
        activity.dialog.dismiss();
    }
}
