/*
 * Static lookups for screen size, view position, clock and date text, battery level and whether a
 * package is installed. Each call reads the current value afresh; nothing is cached.
 */
package jun.ace.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen, clock, battery and package facts for the pie engine.
 */
public class DisplayUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * getSize reports the size the app can use, which can leave out system bar areas; width and
     * height follow the current orientation.
     */
    public static int getScreenWidth(WindowManager windowManager) {
        Point p = new Point();
        windowManager.getDefaultDisplay().getSize(p);
        return p.x;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        Point p = new Point();
        windowManager.getDefaultDisplay().getSize(p);
        return p.y;
    }

    /**
     * Position on the whole screen, not within the view's parent.
     */
    public static int getViewScreenX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewScreenY(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * "HH:mm" gives 00 to 23, for example "09:05", while getTime12's "h:mm" gives "9:05" with no
     * AM or PM marker.
     */
    public static String getTime24(Context context) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static String getTime12(Context context) {
        return new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date());
    }

    public static String getDateText(Context context) {
        // Medium length, in the form the user's locale and date settings choose.
        return DateFormat.getMediumDateFormat(context).format(new Date());
    }

    /**
     * 0 to 100, from the sticky battery broadcast; 0 when none is there.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver only returns the last sticky battery intent and registers
        // nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 45 on scale 50 gives 90; integer division rounds down, and a scale of
        // 0 returns 0 instead of dividing by zero.
        return scale > 0 ? level * 100 / scale : 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null)
            return false;
        try {
            // Flags of 0 ask only whether the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
