/*
 * On a click in its dialog, dismisses PieControl's guideDialog; the dialog and button arguments
 * are not used.
 */
package jun.ace.piecontrolpro;

import android.content.DialogInterface;

/**
 * Closes the guide.
 */
final class GuideOkListener implements DialogInterface.OnClickListener {
    private final PieControl activity;

    GuideOkListener(PieControl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.guideDialog.dismiss();
    }
}
