package jun.ace.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Keeps the soft keyboard of the pro memo editors hidden while the screen comes and goes.
 */
public class EditTextHelper {
    private static EditTextHelper instance;
    private Context context;

    private EditTextHelper(Context context) {
        this.context = context;
    }

    public static synchronized EditTextHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EditTextHelper(context.getApplicationContext());
        }
        // The application the caller runs in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void attach(EditText editText) {
        // Both attach and detach only hide the keyboard; nothing is registered or kept.
        hideKeyboard(editText);
    }

    public void detach(EditText editText) {
        hideKeyboard(editText);
    }

    public void hideKeyboard(EditText editText) {
        AppHelper.setKeyboardVisible(context, editText, false);
    }
}
