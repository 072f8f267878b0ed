package jun.ace.piecontrol.service

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import jun.ace.piecontrol.util.overlayWindowType

/**
 * One touch window at a screen edge or corner. Its tag is the pie engine's position code (1 left,
 * 2 right, 3 bottom edge, 6 bottom-left, 7 bottom-right corner); a touch on it opens its pie there.
 */
abstract class EdgeView(context: Context, private val pie: PieView, position: Int, gravity: Int, width: Int, height: Int) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Nullable so release acts once: a second call finds null and does nothing.
     */
    private var view: View? = View(context).apply {
        tag = position
        setOnTouchListener { v, event -> pie.onTouch(v, event) }
    }

    init {
        // attach comes before addView, so the pie's windows exist before the first touch can
        // arrive.
        pie.attach()
        // FLAG_NOT_FOCUSABLE leaves key input with the window below; FLAG_LAYOUT_NO_LIMITS lets
        // the window extend past the screen edge.
        windowManager.addView(view, WindowManager.LayoutParams(
            width, height, overlayWindowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        ).also { it.gravity = gravity })
    }

    fun setAnimationEnabled(enabled: Boolean) {
        pie.setAnimationEnabled(enabled)
    }

    /** Removes the window; the pie goes with the last view that holds it. */
    fun release() {
        view?.let {
            windowManager.removeView(it)
            view = null
            // Called only after the window is removed, and at most once for each attach.
            pie.detach()
        }
    }

    /** The service's other commands: none is meant for an edge view. */
    fun onIntent(intent: Intent) {
    }
}
