/*
 * Takes one screenshot through MediaProjection. onCreate starts a looper thread and asks the user
 * for capture permission. onActivityResult turns the answer into a projection, ensures a
 * Screenshot directory exists, and mirrors the real display size into an ImageReader through a
 * virtual display. The first delivered image is saved as a PNG. The next image triggers a media
 * scan, the projection stop, a notification and a start of ServiceCaptureView. Rotation changes
 * rebuild the virtual display, and the projection's stop callback releases everything on the
 * looper thread.
 */
package jun.ace.tools;

import android.app.Activity;
import jun.ace.tool.AppLog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.service.ServiceCaptureView;

public class ScreenCapture extends Activity {

    private static final String TAG = ScreenCapture.class.getName();

    private final int delayMillis = 1500;

    /**
     * Static, so it survives between instances: 0 means the next image is saved, 1 means a file
     * was saved and the next image ends the capture.
     */
    private static int captureCount;
    /**
     * Last seen display rotation; it starts at 0, so a first callback on an unrotated screen
     * rebuilds nothing.
     */
    private int rotation;

    private Activity activity;
    private ImageView imageView;
    private Display display;
    private Bitmap bitmap;

    /**
     * Static, like saveDirectory, so every instance of the activity shares the value.
     */
    private static MediaProjection projection;
    private MediaProjectionManager projectionManager;
    private ImageReader imageReader;
    private Handler handler;
    private VirtualDisplay virtualDisplay;
    private OrientationListener orientationListener;
    private static String saveDirectory;
    private int width, height, densityDpi;
    private String fileName, filePath;

    /**
     * Registered with handler in onActivityResult, so onStop arrives on the capture thread. The
     * posted runnable also runs there, which is why Looper.myLooper() inside it is that thread's
     * looper.
     */
    private class ProjectionCallback extends MediaProjection.Callback {

        @Override
        public void onStop() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(virtualDisplay != null)
                        virtualDisplay.release();
                    if(imageReader != null) {
                        // The listener is detached before closing, so no further image callbacks
                        // reach ImageAvailableListener.
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    if(orientationListener != null)
                        orientationListener.disable();
                    projection.unregisterCallback(ProjectionCallback.this);
                    // The capture is over: its looper thread ends.
                    Looper.myLooper().quitSafely();
                }
            });
        }
    }

    /**
     * Orientation callbacks fire for every angle change. The display rotation is therefore
     * compared with the stored one, and work happens only on a real change, for example 0 to 1
     * after turning to landscape.
     */
    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            synchronized (this) {
                int tempRotation = display.getRotation();
                if(tempRotation != rotation) {
                    rotation = tempRotation;
                    try {
                        // Rebuild the virtual display for the rotated screen size
                        if(virtualDisplay != null)
                            virtualDisplay.release();
                        if(imageReader != null)
                            imageReader.setOnImageAvailableListener(null, null);
                        // setupVirtualDisplay reads the real size again, so the dimensions swap
                        // (1080x2340 becomes 2340x1080), and a new ImageReader and listener are
                        // created.
                        setupVirtualDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // Second image after a save: the count resets, then scanning, stopping, notifying and
            // finishing run in that order while filePath still holds the saved file.
            if(captureCount > 0) {
                captureCount = 0;
                scanSavedFile();
                stopProjection();
                notifyCaptureService();
                closeCapture();
                return;
            }
            Image image = null;
            FileOutputStream fos = null;
            try {
                // acquireLatestImage returns null when no new image is queued. Nothing is written
                // then, but the finally block still runs.
                image = ScreenCapture.this.imageReader.acquireLatestImage();
                if(image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be wider than the image. For example, width 1080 with pixelStride 4
                    // and rowStride 4352 gives 4352 - 4320 = 32 bytes of padding.
                    int rowPadding = rowStride - pixelStride * width;

                    // The bitmap is widened by padding/pixelStride pixels (32 / 4 = 8, so 1088) to
                    // take the padded rows, then cropped back to width x height.
                    bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,  Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                    Calendar calendar = Calendar.getInstance();
                    // The name carries month, day, hour, minute and second, with no year.
                    SimpleDateFormat fileDate = new SimpleDateFormat("MM-dd_HH-mm-ss");
                    fileName = fileDate.format(calendar.getTime()) + ".png";
                    filePath = saveDirectory + fileName;

                    fos = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Marks the save so that the next delivered image takes the wrap-up branch
                    // above.
                    captureCount++;
                    AppLog.error(TAG, "capture : " + captureCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopProjection();
                closeCapture();
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(bitmap != null)
                    bitmap.recycle();
                if(image != null)
                    image.close();
                closeCapture();
            }
        }
    }

    /**
     * Starts a dedicated looper thread whose Handler receives projection, image and cleanup
     * callbacks, then asks for capture permission. The handler field is assigned on that thread,
     * not here.
     */
    private void initProjectionManager() {
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler();
                Looper.loop();
            }
        }.start();
        requestCaptureIntent();
    }

    private void notifyCaptureService() {
        showSaveNotification();
        Intent intent = new Intent(getApplicationContext(), ServiceCaptureView.class);
        // The extra is the saved path followed by a fixed suffix string.
        intent.putExtra(IntentExtras.EXTRA_DATA, filePath + " C%O%O%L%A%C%E 1");
        startService(intent);
    }

    private void closeCapture() {
        finish();
    }

    private void requestCaptureIntent() {
        // The user's answer comes back in onActivityResult with request code 100.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
    }

    private void stopProjection() {
        // projection.stop() is posted to the capture thread. Stopping leads to
        // ProjectionCallback.onStop, which does the release work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(projection != null) {
                    projection.stop();
                }
            }
        });
    }

    private void setupVirtualDisplay() {
        Point point = new Point();
        // getRealSize gives the full panel size including system bars. The image view, reader and
        // virtual display all use this size.
        display.getRealSize(point);
        width = point.x;
        height = point.y;

        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);

        AppLog.debug(TAG, width + "");
        AppLog.debug(TAG, height + "");
        // With maxImages of 1, each acquired image must be closed before another can be acquired.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        // The reader's surface receives the virtual display's frames, and image callbacks are
        // delivered on handler.
        virtualDisplay = projection.createVirtualDisplay("capture", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                imageReader.getSurface(), null, handler);
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
    }

    private void scanSavedFile() {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        AppLog.debug("ExternalStorage", "Scanned " + path + ":");
                        AppLog.debug("ExternalStorage", "-> uri=" + uri);
                    }
                }
        );
    }

    @SuppressWarnings("deprecation")
    public void showSaveNotification() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + filePath);
        intent.setDataAndType(uri, "image/*");

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification noti = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.noti_save_screenshot))
                .setContentText("Screenshot/" + fileName)
                .setSmallIcon(R.drawable.ic_image_white_48dp)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .build();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        // Using id 0 for every save makes a new notification replace the previous one instead of
        // adding another.
        notificationManager.notify(0, noti);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the request code used in requestCaptureIntent. A null projection, for
        // example when the user refuses, closes the activity.
        if(requestCode == 100) {
            projection = projectionManager.getMediaProjection(resultCode, data);
            if(projection != null) {
                // saveDirectory ends with a slash, so filePath is simply the directory followed by
                // the name.
                saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshot/";

                File storeDirectory = new File(saveDirectory);
                // Capture goes ahead only when the directory already exists or can be created. If
                // neither holds, an error is logged and the activity closes.
                if (!storeDirectory.exists() && !storeDirectory.mkdirs()) {
                    AppLog.error(TAG, "failed to create file storage directory.");
                    closeCapture();
                } else {
                    // Order matters: densityDpi and display must be set, and the callback
                    // registered, before setupVirtualDisplay uses them.
                    densityDpi = getResources().getDisplayMetrics().densityDpi;

                    display = getWindowManager().getDefaultDisplay();
                    projection.registerCallback(new ProjectionCallback(), handler);
                    setupVirtualDisplay();

                    orientationListener = new OrientationListener(this);
                    // If orientation cannot be detected, the listener stays disabled and the
                    // capture keeps its first size.
                    if(orientationListener.canDetectOrientation())
                        orientationListener.enable();
                }
            } else {
                closeCapture();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The permission request starts before setContentView. onActivityResult, which needs
        // imageView, only arrives after onCreate has returned.
        initProjectionManager();
        setContentView(R.layout.layout_capture);
        imageView = (ImageView) findViewById(R.id.iv_capture);
    }
}
