package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class BlueColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    BlueColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The colour is applied before the dialog is dismissed, the same order as the other
        // swatches.
        activity.applyColor(118, 219, 186);
        activity.dialog.dismiss();
    }
}
