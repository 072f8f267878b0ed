/*
 * Tests the ScreenCapture activity and the ServiceCaptureView overlay. ScreenCapture asks for
 * screen-capture consent with request code 100, and a refusal finishes it. With a grant from
 * projectionGrant it reads frames from its imageReader, which the test gets through the field
 * helper and fills with frame. After saving a PNG in the external Screenshot folder, it requests
 * ServiceCaptureView, posts a notification and finishes. The last test starts ServiceCaptureView
 * directly with the same extra and checks that it shows the image, stops itself, and loses its
 * window on destroy.
 */
package jun.ace.oldpie;

import static jun.ace.piecontrol.TestSupport.await;
import static jun.ace.piecontrol.TestSupport.field;
import static jun.ace.piecontrol.TestSupport.frame;
import static jun.ace.piecontrol.TestSupport.projectionGrant;
import static jun.ace.piecontrol.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ImageReader;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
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
        // The consent request must use request code 100; the activity must stay open while it
        // waits.
        assertEquals(100, request.requestCode);
        assertFalse(controller.get().isFinishing());

        // A cancelled result, with no data, is enough to end the screen.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void acceptedConsentSavesOnePng_notifiesAndShowsIt() throws Exception {
        ActivityController<ScreenCapture> controller = Robolectric.buildActivity(ScreenCapture.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // projectionGrant supplies the data intent of an accepted consent result.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, projectionGrant());
        ImageReader screen = (ImageReader) field(controller.get(), "imageReader");

        // The first frame is saved, the next one ends the capture.
        File dir = new File(Environment.getExternalStorageDirectory(), "Screenshot");
        // Frames are plain green, so a pixel of the saved PNG can be compared with the frame.
        frame(screen.getSurface(), Color.GREEN);
        // await polls until the folder holds exactly one file, the first frame.
        assertTrue(await(() -> dir.list().length == 1));
        frame(screen.getSurface(), Color.GREEN);
        // The second frame ends the capture; the test waits for the service request before it
        // reads the file and the notification.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        File saved = dir.listFiles()[0];
        try (FileInputStream png = new FileInputStream(saved)) {
            // Pixel (10, 10) of the decoded file must be the frame's green.
            assertEquals(Color.GREEN, BitmapFactory.decodeStream(png).getPixel(10, 10));
        }
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceCaptureView.class.getName(), view.getComponent().getClassName());
        // The extra carries the saved path, then a space, the marker text and a 1.
        assertEquals(saved.getPath() + " C%O%O%L%A%C%E 1", view.getStringExtra(IntentExtras.EXTRA_DATA));
        Notification done = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
        // The notification with id 0 carries the name relative to external storage, for example
        // Screenshot/ followed by the file name.
        assertEquals("Screenshot/" + saved.getName(), done.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void captureViewShowsTheSavedFileNamedBeforeTheMarker_thenStops() throws Exception {
        // The folder name contains a space, so the service must take the whole path that comes
        // before the marker.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "My Shots");
        dir.mkdirs();
        File shot = new File(dir, "12-01_10-00-00.png");
        FileOutputStream out = new FileOutputStream(shot);
        // A 6x4 bitmap; its width of 6 is how the shown image is matched to this file.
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

        // Two seconds of main looper time let the service's timed stop run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The window is checked only after destroy, not after stopSelf alone.
        service.destroy();
        assertEquals(0, windows().size());
    }
}
