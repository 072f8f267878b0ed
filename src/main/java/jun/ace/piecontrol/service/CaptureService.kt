/*
 * Runs as a media-projection foreground service for a single capture. onStartCommand checks the
 * action and the shared projection, posts the running notification, then wires a one-image
 * ImageReader to a mirroring virtual display. The reader's listener turns the first frame into a
 * bitmap, saves it and stops the service. onDestroy releases the display, reader and projection
 * and clears TakeScreenActivity.projection, so a later capture needs a new projection stored
 * there.
 */
package jun.ace.piecontrol.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.PieServiceUtils
import jun.ace.piecontrol.util.TakeScreenActivity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes one screenshot through the projection TakeScreenActivity got the user's consent for: a
 * virtual display of the screen into an ImageReader, whose first frame is saved as a PNG in the
 * app's Pictures folder and announced by a notification (the newer form of the old ScreenCapture).
 */
class CaptureService : Service() {

    /**
     * The reader's listener, the projection callback and the virtual display all report on the
     * main thread through this handler, so save runs there too.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var reader: ImageReader? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val projection = TakeScreenActivity.projection
        // Another action, or no projection yet, stops the service at once; START_NOT_STICKY keeps
        // the system from restarting it with a null intent.
        if (intent?.action != ACTION_CAPTURE || projection == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        PieServiceUtils.createChannel(this, CHANNEL_ID, "Screenshot")
        val running = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(getString(R.string.capture_running))
            .build()
        // The startForeground overload that takes a service type exists only from Android 10, so
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(RUNNING_ID, running, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(RUNNING_ID, running)
        }
        this.projection = projection
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // RGBA_8888 has the same byte order as an ARGB_8888 bitmap's memory, so the buffer copies
        // straight in; maxImages 1 suffices because only one frame is used.
        val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        reader = imageReader
        imageReader.setOnImageAvailableListener({ r ->
            r.acquireLatestImage()?.let { image ->
                val plane = image.planes[0]
                // Rows may be padded: the bitmap is made as wide as a row, then cropped.
                val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, height, Bitmap.Config.ARGB_8888)
                // The bitmap's row length matches the padded plane row, e.g. rowStride 4352 and
                // pixelStride 4 give 1088 pixels per row for a 1080-pixel-wide screen.
                bitmap.copyPixelsFromBuffer(plane.buffer)
                // With maxImages 1 the reader can't hand out another image until this one is
                // closed.
                image.close()
                // The crop keeps width by height and drops the padding columns, e.g. 1080 of the
                // 1088 columns.
                save(Bitmap.createBitmap(bitmap, 0, 0, width, height))
                // One frame is enough; stopping leads to onDestroy, which tears the capture down.
                stopSelf()
            }
        }, handler)
        // From Android 14 on, a projection needs a callback before it shows a display.
        projection.registerCallback(object : MediaProjection.Callback() {}, handler)
        // AUTO_MIRROR copies the default display's content into the reader's surface at the
        // screen's size and density.
        display = projection.createVirtualDisplay(
            "capture", width, height, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            imageReader.surface, null, handler
        )
        return START_NOT_STICKY
    }

    /** Saves the screenshot and posts the notification that names its file. */
    private fun save(bitmap: Bitmap) {
        // The name has the time to the second in a fixed US-locale format, so two captures in the
        // same second share a name and the later file overwrites the earlier.
        val name = "Screenshot_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".png"
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        // use closes the stream even if compress throws; the quality 100 is ignored because PNG is
        // lossless.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // SAVED_ID is fixed, so each new screenshot's notice replaces the previous one.
        NotificationManagerCompat.from(this).notify(
            SAVED_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.capture_saved))
                .setContentText(name)
                .setAutoCancel(true)
                .build()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        display?.release()
        reader?.close()
        projection?.stop()
        // With the shared projection cleared, the next start fails the check in onStartCommand
        // until a new projection is stored there.
        TakeScreenActivity.projection = null
    }

    companion object {
        const val ACTION_CAPTURE = "jun.ace.piecontrol.action.CAPTURE"
        private const val CHANNEL_ID = "CHANNEL_CAPTURE"
        /**
         * The running notification goes away with the foreground service; the saved notice has its
         * own id, so it stays after the service stops.
         */
        private const val RUNNING_ID = 4620
        private const val SAVED_ID = 4621
    }
}
