package jun.ace.util;

import android.app.Activity;
import android.content.Context;

import jun.ace.prefs.AppPrefs;

/**
 * Knows whether this is the pro version and which settings activity the panels open their dialogs
 * on.
 */
public class AppLocator {
    private static AppLocator instance;
    private Context context;
    private Activity activity;

    private AppLocator(Context context) {
        this.context = context;
    }

    public static synchronized AppLocator getInstance(Context context) {
        if (instance == null) {
            instance = new AppLocator(context.getApplicationContext());
        }
        // The application the caller runs in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isPro() {
        // Read on every call, never cached.
        return AppPrefs.isPro;
    }

    public void setActivity(Activity activity) {
        // Held until replaced. Passing null makes getContext return the application again.
        this.activity = activity;
    }

    /** The settings activity (for dialogs), or the application before one is set. */
    public Context getContext() {
        return activity != null ? activity : context;
    }
}
