/*
 * Holds the SimpleMemo it was built with and calls its showColorDialog on every click; the clicked
 * view is ignored.
 */
package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Opens the colour dialog.
 */
final class ColorClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    ColorClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showColorDialog();
    }
}
