package jun.ace.piecontrolpro;

import android.view.View;

/**
 * List row: loads the row's memo (tag "text     @@ colour", text with store tokens) into the editor.
 */
final class MemoItemClickListener implements View.OnClickListener {
    private final SimpleMemo activity;

    MemoItemClickListener(SimpleMemo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is "text     @@ colour": data[0] is the stored text, data[1] the colour as a
        // decimal int.
        String[] data = v.getTag().toString().split("     @@ ");
        // Store tokens are turned back into quote, double quote and semicolon before editing.
        activity.initialText = data[0].replace(AppConstants.QUOTE_TOKEN, "'")
                .replace(AppConstants.DQUOTE_TOKEN, "\"").replace(AppConstants.SEMICOLON_TOKEN, ";");
        // The colour is parsed before painting, since the background and the icons both read it.
        activity.color = Integer.parseInt(data[1]);
        activity.memoText.setText(activity.initialText);
        activity.mainLayout.setBackgroundColor(activity.color);
        activity.updateIconColors();
    }
}
