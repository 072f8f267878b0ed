package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class YellowColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    YellowColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The memo takes the swatch colour before the dialog is dismissed.
        activity.applyColor(237, 237, 36);
        activity.dialog.dismiss();
    }
}
