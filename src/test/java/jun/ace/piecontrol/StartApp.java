/*
 * Runs one component of the app under Robolectric as a command, configured by system properties,
 * and reports what it shows. It builds an intent (the launcher intent when no class is named),
 * adds the action and typed extras, then sets up an activity, starts a service or sends a
 * broadcast depending on the class's type, optionally navigating an activity's nav host to a named
 * dialog. After idling the main looper, it reads each window's root view from the framework's
 * window list, prints their visible texts and draws them onto one bitmap saved as a PNG.
 */
package jun.ace.piecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import jun.ace.piecontrol.data.PieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts one component the way Android does, runs the main looper,
 * prints the visible texts of every window the app shows and writes target/start.png.
 * -Dstart=class name (default: the launcher activity), -Daction=..., -Dextras=KEY=VALUE,... (int,
 * true/false or text), -Ddestination=a dialog of the launcher's navigation graph (the extras are its arguments). Not a test: surefire leaves it out unless it is named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start", "");
        Intent intent = new Intent();
        // With no class given, the first activity that answers MAIN/LAUNCHER in this package is
        // used, and the launcher intent itself becomes the intent, so it keeps its action and
        // category.
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            name = found.get(0).activityInfo.name;
            intent = launcher;
        }
        // An unknown name throws here and ends the run.
        Class<?> cls = Class.forName(name);
        intent.setClassName(app, name);
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) intent.setAction(action);
        // Pairs are split on commas and those without "=" are skipped; the key runs up to the
        // first "=", so "A=b=c" gives key A and value "b=c". Example: "DIALOG=1,flag=true,name=x"
        // adds int 1, boolean true and text "x".
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // A run of digits is parsed as an int, so a value past the int range such as
            // 3000000000 throws.
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        System.out.println("START " + intent);
        if (Activity.class.isAssignableFrom(cls)) {
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            String destination = System.getProperty("destination", "");
            if (!destination.isEmpty()) {
                // A dialog of the navigation graph, its arguments from -Dextras; a picker gets an empty slot.
                Bundle args = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                // Only a destination ending in "Picker" without a baseItem gets the blank PieItem,
                // along with mode 1 and resultKey "result" unless those were given.
                if (destination.endsWith("Picker") && !args.containsKey("baseItem")) {
                    args.putParcelable("baseItem", new PieItem(0, 0, 1, 0, "", "", "", "", "", "", "", -1, 0, -1,
                            "", "", "", "", "", "", "", -1, 0, -1));
                    if (!args.containsKey("mode")) args.putInt("mode", 1);
                    if (!args.containsKey("resultKey")) args.putString("resultKey", "result");
                }
                // The activity must be a FragmentActivity holding a nav_host fragment.
                NavHostFragment host = (NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host);
                // The destination is looked up by resource name of type "id"; getIdentifier gives
                // 0 for an unknown name.
                host.getNavController().navigate(
                        app.getResources().getIdentifier(destination, "id", app.getPackageName()), args);
            }
        } else if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            app.sendBroadcast(intent);
        }
        // Runs everything the start posted to the main looper before the windows are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<View> windows = windowViews();
        // 720x1280 is the configured 360x640 dp screen at xhdpi's 2x scale; dark grey marks what
        // no window covers.
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.DKGRAY);
        for (View root : windows) {
            System.out.println("WINDOW " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            printTexts(root);
            canvas.save();
            // Overlay windows carry their own x and y offsets; save and restore keep each window's
            // shift from carrying into the next.
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                canvas.translate(lp.x, lp.y);
            }
            root.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // of 100 has no effect.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }

    /** Every window's root view, in the order added: activities, dialogs and overlay windows. */
    @SuppressWarnings("unchecked")
    private static List<View> windowViews() throws Exception {
        // The framework's global window manager keeps every window root in its private mViews
        // list, read here by reflection and copied into a new list.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static void printTexts(View view) {
        // A view that isn't shown is skipped with its whole subtree; the others print their
        // non-empty texts in depth-first order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
