package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class GrayColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    GrayColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The colour is applied before the dialog is dismissed, the same order as the other
        // swatches.
        activity.applyColor(181, 196, 196);
        activity.dialog.dismiss();
    }
}
