package jun.ace.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

import jun.ace.memo.MemoView;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.piecontrolpro.EditMemo;
import jun.ace.util.AppHelper;

/**
 * The pro screens' floating memo: the memo window with the text and colour the pro memo screens
 * save, whose edit button opens the pro editor.
 */
public class MemoOverlay extends MemoView {

    public MemoOverlay(Context context, WindowManager windowManager) {
        // With nothing saved, the memo is empty and white. It reads the pro screens' store, not
        // the memo store.
        super(context, windowManager,
                AppHelper.getString(context, AppConstants.PREF_FILE, AppConstants.PREF_TEXT, ""),
                AppHelper.getInt(context, AppConstants.PREF_FILE, AppConstants.PREF_COLOR, Color.WHITE),
                EditMemo.class);
    }

    public void start() {
        // This shows the window.
        show();
    }

    public void stop() {
        // This does nothing if a button already closed the window.
        remove();
    }
}
