package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Opens the memo as a floating window, saving it when it has text, and closes the screen.
 */
final class AddWindowsClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    AddWindowsClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // saveAndClose runs even for an empty memo. saveMemo runs only when there is text. The
        // screen closes last.
        activity.saveAndClose();
        if (activity.memoText.getText().length() > 0) {
            activity.saveMemo();
        }
        activity.finish();
    }
}
