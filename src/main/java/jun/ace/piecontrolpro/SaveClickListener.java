/*
 * Click handler of the memo save button that runs SimpleMemo.saveMemo only when the editor has
 * content.
 */
package jun.ace.piecontrolpro;

import android.view.View;

import android.widget.Toast;

/**
 * Saves a non-empty memo.
 */
final class SaveClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    SaveClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty editor gets a short toast instead, so saveMemo only runs with at least one
        // character typed.
        if (activity.memoText.getText().length() > 0) {
            activity.saveMemo();
        } else {
            Toast.makeText(activity.getApplicationContext(), "no content.", Toast.LENGTH_SHORT).show();
        }
    }
}
