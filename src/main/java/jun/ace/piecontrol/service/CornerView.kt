package jun.ace.piecontrol.service

import android.content.Context
import android.view.Gravity
import jun.ace.piecontrol.CornerArea

/** The corner pie's touch window at the bottom-left (gravity START) or bottom-right (END) corner. */
class CornerView(context: Context, pie: PieView, layout: CornerArea, gravity: Int) : EdgeView(
    context, pie, if (gravity == Gravity.START) 6 else 7, Gravity.BOTTOM or gravity, layout.width, layout.height
)
