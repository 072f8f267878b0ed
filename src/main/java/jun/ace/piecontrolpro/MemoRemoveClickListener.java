package jun.ace.piecontrolpro;

import android.view.View;

/**
 * List row's remove button: deletes the memo whose id is the button's tag.
 */
final class MemoRemoveClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    MemoRemoveClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer memo id; any other tag throws ClassCastException.
        activity.removeMemo((Integer) v.getTag());
    }
}
