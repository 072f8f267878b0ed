package jun.ace.piecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import androidx.work.impl.WorkManagerImpl;
import jun.ace.piecontrol.data.AppsDatabase;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.shortcut.PieView;
import jun.ace.views.ControllerManager;
import jun.ace.views.FeatureManager;
import jun.ace.views.OverlayManager;
import jun.ace.views.PieRenderer;

/** What the tests of every part share: the app's overlay windows, touches, waiting, process singletons and screen capture. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The windows the app has added, oldest first. */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    public static View window(Object tag) {
        for (View v : windows())
            if (tag.equals(v.getTag()))
                return v;
        return null;
    }

    public static PieView pie() {
        for (View v : windows())
            if (v instanceof PieView)
                return (PieView) v;
        return null;
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper over ms of its clock, while the app's background threads get as long. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A private field's value, as the code under test keeps it. */
    public static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** A process-wide singleton outlives one test's application: the next test gets a fresh one. */
    public static void clear(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The old pie's managers keep one test's application and each other: the next test gets fresh ones. */
    public static void resetPie() throws Exception {
        for (Class<?> c : new Class<?>[] {ControllerManager.class, FeatureManager.class, PieRenderer.class, OverlayManager.class}) {
            clear(c, "instance");
        }
        ServiceHub.areaTable = null;
        ServiceHub.activeArea = null;
    }

    /** The program's databases and WorkManager are process singletons too: each test starts them afresh. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {PieDatabase.class, AppsDatabase.class}) {
            clear(c, "INSTANCE");
        }
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    /** Opens the program's database and waits for its first-open migration (DatabaseWorker) to end. */
    public static PieDatabase migrated(android.app.Application app) throws Exception {
        PieDatabase db = PieDatabase.getInstance(app);
        Executors.newSingleThreadExecutor().submit(() -> db.getOpenHelper().getWritableDatabase()).get();
        androidx.work.WorkManager wm = androidx.work.WorkManager.getInstance(app);
        await(() -> {
            try {
                java.util.List<androidx.work.WorkInfo> infos = wm.getWorkInfosForUniqueWork("DatabaseWorker").get();
                return !infos.isEmpty() && infos.get(0).getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return db;
    }

    /** The consent screen's answer carries the system's projection binder; this one answers every call with nothing. */
    public static Intent projectionGrant() throws ClassNotFoundException {
        Class<?> projection = Class.forName("android.media.projection.IMediaProjection");
        Object system = Proxy.newProxyInstance(projection.getClassLoader(), new Class<?>[]{projection},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null);
        Bundle answer = new Bundle();
        answer.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) system;
            }
        });
        return new Intent().putExtras(answer);
    }

    /** A frame of the screen, in one colour, arrives on a capture surface. */
    public static void frame(Surface surface, int color) {
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(color);
        surface.unlockCanvasAndPost(canvas);
    }
}
