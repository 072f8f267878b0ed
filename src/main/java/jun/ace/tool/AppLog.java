package jun.ace.tool;

import android.util.Log;

/**
 * The app's log: every old class logs through these four calls (tag, message).
 */
public class AppLog {

    /**
     * Levels map one to one: log is verbose, then info, debug and error. Tag and message pass
     * through unchanged.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
