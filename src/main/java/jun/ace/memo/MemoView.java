/*
 * Shows the saved memo as a small window over other apps and acts on its buttons. The public
 * constructor reads text and colour from the memo preferences; the protected one lets a subclass
 * pass its own text, colour and editor activity. show adds the window, and every click ends in
 * remove.
 */
package jun.ace.memo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.util.AppHelper;

/**
 * Floating memo window over other apps: the saved memo text on its colour, an edit button that
 * opens the editor with them, and a close button. Each window removes itself.
 */
public class MemoView implements View.OnClickListener {
    protected final Context context;
    private final WindowManager windowManager;
    private final String text;
    private final int color;
    private final Class<?> editor;
    private View view;

    public MemoView(Context context, WindowManager windowManager) {
        // With nothing saved, the text is empty and the colour is -1, which as an ARGB int is
        // opaque white.
        this(context, windowManager,
                AppHelper.getString(context, IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_TEXT, ""),
                AppHelper.getInt(context, IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_COLOR, -1),
                EditMemo.class);
    }

    protected MemoView(Context context, WindowManager windowManager, String text, int color, Class<?> editor) {
        this.context = context;
        this.windowManager = windowManager;
        this.text = text;
        this.color = color;
        this.editor = editor;
    }

    public void show() {
        // Inflated with no parent, because the window manager becomes its parent when addView
        // runs.
        view = LayoutInflater.from(context).inflate(R.layout.memo_window, null);
        view.setBackgroundColor(color);
        ((TextView) view.findViewById(R.id.memo_window_text)).setText(text);
        view.findViewById(R.id.memo_window_edit).setOnClickListener(this);
        view.findViewById(R.id.memo_window_close).setOnClickListener(this);

        // API 26 and later require TYPE_APPLICATION_OVERLAY for a window over other apps; earlier
        // levels use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath; the window takes only its
        // content size and sits at the top right.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager.addView(view, params);
    }

    protected void remove() {
        // The null check lets remove run more than once without removing the view a second time.
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.memo_window_edit) {
            // The editor shows the memo again when it closes.
            Intent intent = new Intent(context, editor);
            intent.putExtra(IntentExtras.EXTRA_MEMO_TEXT, text);
            intent.putExtra(IntentExtras.EXTRA_MEMO_COLOR, color);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
            // itself an activity, such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
        remove();
    }
}
