/*
 * Copies the memo text through AppHelper and confirms with a toast; an empty field gets the "no
 * content." toast instead, so nothing is copied.
 */
package jun.ace.piecontrolpro;

import android.view.View;

import android.widget.Toast;

import jun.ace.util.AppHelper;

/**
 * Copies a non-empty memo to the clipboard.
 */
final class CopyClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    CopyClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the length is checked, so a memo of spaces alone is still copied.
        if (activity.memoText.getText().length() > 0) {
            AppHelper.copyToClipboard(activity.getApplicationContext(), AppHelper.getText(activity.memoText));
            Toast.makeText(activity.getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "no content.", Toast.LENGTH_SHORT).show();
        }
    }
}
