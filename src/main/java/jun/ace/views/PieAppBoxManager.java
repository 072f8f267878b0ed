/*
 * Shows a box at the right edge, centred vertically, with one row for each app shortcut in the
 * SIDESC store. show builds the rows with FolderManager.itemView and the window with
 * FolderManager.overlayParams. It keeps the view in box so that a second show does nothing and
 * hide can remove it. Unlike the folder popup, tapping a row starts the app and leaves the box
 * open until hide.
 */
package jun.ace.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.ShortcutData;
import jun.ace.serviceitem.ServiceRunner;

/**
 * The pie app box: a box at the edge of the screen over other apps, holding the edge pie's apps
 * (the app slots of the SIDESC store). Tapping one starts it.
 */
public class PieAppBoxManager {
    private static PieAppBoxManager instance;
    private final Context context;
    private final WindowManager windowManager;
    private View box;

    private PieAppBoxManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized PieAppBoxManager getInstance(Context context) {
        if (instance == null) {
            instance = new PieAppBoxManager(context.getApplicationContext());
        }
        return instance;
    }

    public void show() {
        // A box already shown is kept as is, so its rows are not rebuilt.
        if (box != null)
            return;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.oldpie_item));
        for (final ShortcutData shortcut : new ShortcutDatabase(context, "SIDESC").getAll()) {
            // Only type 1 shortcuts get rows; all other types in the store are skipped.
            if (shortcut.type != 1)
                continue;
            Drawable icon = null;
            try {
                icon = context.getPackageManager().getApplicationIcon(shortcut.runKey);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: the label alone
            }
            TextView row = FolderManager.itemView(context, shortcut.label, icon);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Runs the shortcut with its runParam; the box stays on screen.
                    ServiceRunner.run(context, shortcut.type, shortcut.runKey, shortcut.runParam);
                }
            });
            list.addView(row);
        }
        WindowManager.LayoutParams params = FolderManager.overlayParams();
        // Wrap-content size shrinks the overlay to the list, so touches outside it reach the app
        // beneath.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        box = list;
        windowManager.addView(box, params);
    }

    public void hide() {
        if (box != null) {
            windowManager.removeView(box);
            box = null;
        }
    }
}
