package jun.ace.oldpie;

import static jun.ace.piecontrol.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.service.ServiceCaptureView;
import jun.ace.tools.ScreenCapture;

@RunWith(RobolectricTestRunner.class)
public class OldCaptureTest {

    @Test
    public void screenCaptureAsksForConsent_refusalClosesIt() {
        ActivityController<ScreenCapture> controller = Robolectric.buildActivity(ScreenCapture.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(100, request.requestCode);
        assertFalse(controller.get().isFinishing());

        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void captureViewShowsTheSavedFileNamedBeforeTheMarker_thenStops() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "My Shots");
        dir.mkdirs();
        File shot = new File(dir, "12-01_10-00-00.png");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCaptureView.class)
                .putExtra(IntentExtras.EXTRA_DATA, shot.getPath() + " C%O%O%L%A%C%E 1");
        ServiceController<ServiceCaptureView> service = Robolectric.buildService(ServiceCaptureView.class, intent)
                .create().startCommand(0, 1);
        assertEquals(1, windows().size());
        ImageView image = (ImageView) windows().get(0).findViewById(R.id.iv_capture);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(0, windows().size());
    }
}
