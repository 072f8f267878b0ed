/*
 * A started service that adds an overlay window showing the image file named in its intent, then
 * stops itself after SHOW_MS. Each start first removes the previous start's window, so only one
 * preview shows at a time, and onDestroy removes whatever is left.
 */
package jun.ace.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.regex.Pattern;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.views.FolderManager;

/**
 * Shows a screenshot just saved by ScreenCapture over other apps for a moment, then stops. The
 * extra IntentExtras.EXTRA_DATA holds the file's path, the marker " C%O%O%L%A%C%E " and a flag.
 */
public class ServiceCaptureView extends Service {
    static final String MARKER = " C%O%O%L%A%C%E ";
    private static final int SHOW_MS = 1500;
    private WindowManager windowManager;
    private View view;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The path is everything before the marker, spaces included.
     */
    static String pathOf(String data) {
        // The limit of 2 splits at the first marker only: "/a b.png C%O%O%L%A%C%E 1" gives "/a
        // b.png".
        return data.split(Pattern.quote(MARKER), 2)[0];
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        removeView();
        view = LayoutInflater.from(this).inflate(R.layout.layout_capture, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_capture);
        image.setImageBitmap(BitmapFactory.decodeFile(pathOf(intent.getStringExtra(IntentExtras.EXTRA_DATA))));
        WindowManager.LayoutParams params = FolderManager.overlayParams();
        // The preview takes no touches, so input passes through to whatever lies below it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(view, params);
        view.postDelayed(new Runnable() {
            public void run() {
                // stopSelf with this start's id stops the service only if no later start has come
                // since, so a newer preview keeps its full time.
                stopSelf(startId);
            }
        }, SHOW_MS);
        return START_NOT_STICKY;
    }

    private void removeView() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeView();
    }
}
