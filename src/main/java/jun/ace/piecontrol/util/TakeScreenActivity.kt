/*
 * Gathers what screen capture needs before handing off to CaptureService. If storage-write
 * permission is missing, onCreate requests it and onRequestPermissionsResult continues the flow.
 * Otherwise onCreate goes straight to the MediaProjection consent screen under request code 1.
 * onActivityResult stores the granted projection in the companion field and starts CaptureService
 * with ACTION_CAPTURE, or clears the field and shows a toast, then finishes the activity.
 */
package jun.ace.piecontrol.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import jun.ace.piecontrol.R
import jun.ace.piecontrol.service.CaptureService

/** Used for cover permission request process. **/
class TakeScreenActivity : Activity() {

    /**
     * Lazy because system services can only be fetched once the activity has a context, after
     * construction.
     */
    private val projectionManager by lazy { getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) { // coz requested using intent before
            if (resultCode == RESULT_OK && data != null) {
                // Stored in the companion field, which outlives this activity once finish() runs.
                projection = projectionManager.getMediaProjection(resultCode, data)

                Intent(this, CaptureService::class.java)
                    .setAction(CaptureService.ACTION_CAPTURE)
                    .let(::startService)
            } else {
                projection = null

                Toast.makeText(this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        }

        // Reached for every result, including ones with other request codes, so the activity never
        // stays open.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops any running CaptureService before a new consent is requested.
        stopService(Intent(this, CaptureService::class.java))

        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Only on API 23 is the pie service stopped while the permission dialog shows.
            // onRequestPermissionsResult restarts it.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                stopService(PieServiceUtils.intent(this))
            }

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                4596
            )
        } else {
            @Suppress("DEPRECATION")
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array means the request was interrupted, and that case just finishes the
        // activity.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, resources.getString(R.string.permission_required), Toast.LENGTH_LONG).show()
                finish()
            } else {
                @Suppress("DEPRECATION")
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1)
            }
        } else {
            finish()
        }

        // Restarts the pie service stopped in onCreate, whether or not the permission was granted.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            startService(PieServiceUtils.intent(this))
        }
    }

    companion object {
        /**
         * Shared across the process and reset to null after consent is refused.
         */
        var projection: MediaProjection? = null
    }
}
