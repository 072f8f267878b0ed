package jun.ace.piecontrol.service

import android.content.Context
import android.view.Gravity
import jun.ace.piecontrol.SideArea

/** The side pie's touch window along the left (START), right (END) or bottom (BOTTOM) edge. */
class SideView(context: Context, pie: PieView, layout: SideArea, gravity: Int) : EdgeView(
    context, pie,
    when (gravity) {
        Gravity.START -> 1
        Gravity.END -> 2
        else -> 3
    },
    if (gravity == Gravity.BOTTOM) gravity or Gravity.CENTER_HORIZONTAL else gravity or Gravity.CENTER_VERTICAL,
    if (gravity == Gravity.BOTTOM) layout.height else layout.width,
    if (gravity == Gravity.BOTTOM) layout.width else layout.height
)
