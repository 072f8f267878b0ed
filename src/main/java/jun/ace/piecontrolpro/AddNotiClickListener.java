/*
 * Reads memoText and color from SimpleMemo at click time. saveMemo runs first, and then
 * showNotification gets a random number, the text and the colour.
 */
package jun.ace.piecontrolpro;

import android.view.View;

import android.widget.Toast;

import java.util.Random;

/**
 * Pins a non-empty memo as a notification after saving it.
 */
final class AddNotiClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    AddNotiClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the length is checked, so text made only of spaces still counts as content.
        if (activity.memoText.getText().length() > 0) {
            activity.saveMemo();
            // nextInt(4596) yields 0 to 4595.
            activity.showNotification(new Random().nextInt(4596),
                    activity.memoText.getText().toString(), activity.color);
        } else {
            Toast.makeText(activity.getApplicationContext(), "no content.", Toast.LENGTH_SHORT).show();
        }
    }
}
