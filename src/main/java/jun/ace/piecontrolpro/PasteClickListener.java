/*
 * Click handler that pastes into the SimpleMemo editor through AppHelper, using the application
 * context instead of the activity itself.
 */
package jun.ace.piecontrolpro;

import android.view.View;

import jun.ace.util.AppHelper;

/**
 * Pastes the clipboard into the memo.
 */
final class PasteClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    PasteClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.paste(activity.getApplicationContext(), activity.memoText, null);
    }
}
