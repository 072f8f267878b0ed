/*
 * Click handler that empties the SimpleMemo editor's text; it neither saves nor deletes any stored
 * memo.
 */
package jun.ace.piecontrolpro;

import android.view.View;

/**
 * Clears the editor.
 */
final class RemoveTextClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    RemoveTextClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.memoText.setText("");
    }
}
