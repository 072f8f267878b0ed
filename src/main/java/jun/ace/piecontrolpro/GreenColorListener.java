package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Colour dialog swatch: gives the memo this colour and closes the dialog.
 */
final class GreenColorListener implements View.OnClickListener {
    private final SimpleMemo activity;

    GreenColorListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The memo takes the swatch colour first; only then does the colour dialog close.
        activity.applyColor(187, 227, 54);
        activity.dialog.dismiss();
    }
}
