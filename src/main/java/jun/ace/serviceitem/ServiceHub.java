package jun.ace.serviceitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jun.ace.data.AreaDatabase;
import jun.ace.piecontrol.ShortcutData;
import jun.ace.shortcut.ShortcutManager;

/**
 * What the running pie service shares with its engine: the trigger windows (activeArea), the
 * shortcut groups, the area table and where the launch preview pops up (offsets from the screen
 * centre). ControllerManager fills it when the service attaches.
 */
public class ServiceHub {
    public static ActiveArea activeArea;
    public static ShortcutManager shortcuts;
    public static AreaDatabase areaTable;
    public static int previewX, previewY;
    public static int gravity;
    /**
     * One shared list: every caller reads and changes the same instance.
     */
    public static List<ShortcutData> runningItems = new ArrayList<ShortcutData>();
    /**
     * attach must run before loadIcon, which reads this.
     */
    static Context context;

    public static void attach(Context appContext) {
        context = appContext;
    }

    /**
     * The icon of an installed app, or null. The stores hold no icon pack, so theme leaves the
     * app's own icon.
     */
    public static Drawable loadIcon(String runKey, String theme) {
        // runKey is a package name, and theme is not read. An unknown package gives null instead
        // of an exception.
        try {
            return context.getPackageManager().getApplicationIcon(runKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
