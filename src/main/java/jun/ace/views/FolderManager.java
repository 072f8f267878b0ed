/*
 * Shows a folder's items in a full-screen overlay over other apps. handleCommand first closes any
 * open popup, then loads the items from one of two stores and adds a new popup through the
 * WindowManager. The popup is a dimmed root that closes when tapped, with a centred vertical list
 * of rows. A tapped row closes the popup before running its item. Only one popup is held at a
 * time, in the popup field that close clears. itemView and overlayParams are static so the pie app
 * box builds its rows and its window the same way.
 */
package jun.ace.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jun.ace.data.FolderDatabase;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.serviceitem.ServiceRunner;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import jun.ace.piecontrol.data.FolderItem;

/**
 * The folder popup over other apps: one row per item of the folder (its icon and label). Tapping
 * an item runs it as a pie item and closes the popup; tapping beside the list closes it.
 */
public class FolderManager {
    private static FolderManager instance;
    private final Context context;
    private final WindowManager windowManager;
    /**
     * The attached popup, or null when none is shown; close and handleCommand keep it in step with
     * the window.
     */
    private View popup;

    private FolderManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FolderManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the shared instance holds no caller's activity.
            instance = new FolderManager(context.getApplicationContext());
        }
        return instance;
    }

    public void handleCommand(String folderKey) {
        // Closing first keeps at most one popup attached: a second command replaces the first. A
        // null key still closes any open popup and then shows nothing.
        close();
        if (folderKey == null)
            return;
        // The newer pie names its folder by its Room id, the old pie by the table of its store.
        popup = buildPopup(folderKey.matches("\\d+") ? roomItems(Long.parseLong(folderKey))
                : new FolderDatabase(context).items(folderKey));
        // Full-screen params let the dimmed root take every tap beside the list.
        windowManager.addView(popup, overlayParams());
    }

    /** The folderItem rows of the newer pie's folder, as items of the old store. */
    @SuppressWarnings("unchecked")
    private List<FolderDatabase.Item> roomItems(long folderId) {
        // If the wait is interrupted, runBlocking throws before the loop runs, so the list comes
        // back empty.
        List<FolderDatabase.Item> items = new ArrayList<FolderDatabase.Item>();
        try {
            // runBlocking blocks the calling thread until the Flow's first list arrives, so only
            // the folder's current rows are read. The cast is unchecked because runBlocking
            // returns a plain Object to Java.
            for (FolderItem folderItem : (List<FolderItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(PieDatabase.getInstance(context).getFolderDao().itemsOf(folderId), cont))) {
                // Copies position, type, name and both launch names into the old item's num, type,
                // label, runKey and runKey2.
                FolderDatabase.Item item = new FolderDatabase.Item();
                item.num = folderItem.getPosition();
                item.type = folderItem.getType();
                item.label = folderItem.getName();
                item.runKey = folderItem.getLaunchName1();
                item.runKey2 = folderItem.getLaunchName2();
                items.add(item);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return items;
    }

    private View buildPopup(List<FolderDatabase.Item> items) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(context.getResources().getColor(R.color.oldpie_dim));
        // A tap that reaches the dimmed background closes the popup.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.oldpie_item));
        for (final FolderDatabase.Item item : items) {
            TextView row = itemView(context, item.label, iconOf(item));
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The popup is removed before the item runs, so its window is gone when the
                    // item's action starts.
                    close();
                    ServiceRunner.run(context, item.type, item.runKey, item.runKey2);
                }
            });
            list.addView(row);
        }
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * Type 1 uses the installed app's icon named by runKey, and gives null when the package is
     * missing, so that row shows only its label. Type 3 gets the web icon, type 4 the folder icon,
     * and any other type the tool icon.
     */
    private Drawable iconOf(FolderDatabase.Item item) {
        if (item.type == 1) {
            try {
                return context.getPackageManager().getApplicationIcon(item.runKey);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return context.getResources().getDrawable(item.type == 3 ? R.drawable.oldpie_ic_web
                : item.type == 4 ? R.drawable.oldpie_ic_folder : R.drawable.oldpie_ic_tool);
    }

    /**
     * A row of an item box: the icon left of the label, in readable text on the box colour.
     */
    static TextView itemView(Context context, String label, Drawable icon) {
        // All spacing derives from the icon size. For a size of 48 px, the padding is 12 on the
        // left, top and bottom and 48 on the right, with 12 between the icon and the text.
        int size = context.getResources().getDimensionPixelSize(R.dimen.oldpie_box_icon);
        TextView row = new TextView(context);
        row.setText(label);
        row.setTextColor(context.getResources().getColor(R.color.oldpie_item_stroke));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(size / 4, size / 4, size, size / 4);
        if (icon != null) {
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
            // first or the icon does not appear at its size.
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(size / 4);
        }
        return row;
    }

    public static WindowManager.LayoutParams overlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // From API 26 only TYPE_APPLICATION_OVERLAY may draw over other apps; older releases use
        // TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION_CODES.O <= Build.VERSION.SDK_INT
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The overlay takes touches but never key focus, so typing and back go to the app below.
        // Callers may shrink the full-screen size, as the app box does.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    private void close() {
        if (popup != null) {
            windowManager.removeView(popup);
            // Clearing the field makes a later close do nothing.
            popup = null;
        }
    }

    public void destroy() {
        close();
        // Dropping the instance makes the next getInstance build a fresh manager.
        instance = null;
    }
}
