/*
 * Composes a 192 x 192 bitmap from images loaded by URL, two per row, and stores bitmaps as
 * private PNG files, returning each file's URI as a string.
 */
package jun.ace.piecontrol.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import com.bumptech.glide.Glide
import java.io.File

/** A folder's icon: its first four entries' icons in a 2x2 grid. */
object IconLoader {
    private const val SIZE = 192

    fun loadFolderIconImage(context: Context, vararg namesAndUrls: String): Bitmap {
        // The first four arguments are skipped; only the ones after them are loaded and drawn.
        val urls = namesAndUrls.drop(4)
        val icon = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(icon)
        val cell = SIZE / 2
        urls.forEachIndexed { i, url ->
            if (url.isEmpty()) return@forEachIndexed
            val bitmap = try {
                // get() blocks the calling thread until Glide delivers a 96 x 96 bitmap; an empty
                // URL or a failed load leaves that cell transparent.
                Glide.with(context).asBitmap().load(Uri.parse(url)).submit(cell, cell).get()
            } catch (e: Exception) {
                return@forEachIndexed
            }
            // Index 0 lands at (0, 0), 1 at (96, 0), 2 at (0, 96) and 3 at (96, 96).
            val x = (i % 2) * cell
            val y = (i / 2) * cell
            canvas.drawBitmap(bitmap, null, Rect(x, y, x + cell, y + cell), null)
        }
        return icon
    }
}

object IconSaver {
    /** Writes the icon as a PNG in the app's files; returns its URI. */
    fun save(context: Context, bitmap: Bitmap, fileName: String): String {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(File(context.filesDir, fileName)).toString()
    }
}
