/*
 * Clips the card's drawing to the outline described by its Material shape appearance, so content
 * painted in onDraw cannot spill past rounded or cut corners. The shape model is read once at
 * construction, each size change rebuilds the clip path for the new width and height, and every
 * draw clips to that path before the card paints.
 */
package jun.ace.piecontrol.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapeAppearancePathProvider
import jun.ace.piecontrol.R

class MaskedCardView(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs, R.attr.materialCardViewStyle) {
    /**
     * Left and top stay at zero and only right and bottom follow the size, so the bounds always
     * span the view from its own origin.
     */
    private val maskBounds: RectF
    @SuppressLint("RestrictedApi") private val shapeAppearancePathProvider: ShapeAppearancePathProvider
    private val maskPath: Path
    private val shapeAppearanceModel: ShapeAppearanceModel

    override fun onDraw(canvas: Canvas) {
        // The clip is set before super draws, so everything the card paints in this pass is
        // limited to the path.
        canvas.clipPath(maskPath)
        super.onDraw(canvas)
    }

    @SuppressLint("RestrictedApi")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Rebuild the clip path from the card's shape for the new size
        maskBounds.right = w.toFloat()
        maskBounds.bottom = h.toFloat()
        // A scale of 1 uses the corner sizes as resolved, and the outline is written into maskPath
        // for onDraw to reuse.
        shapeAppearancePathProvider.calculatePath(shapeAppearanceModel, 1f, maskBounds, maskPath)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    init {
        shapeAppearancePathProvider = ShapeAppearancePathProvider()
        maskPath = Path()
        // Resolved from the XML attributes with the card style defaults, and never rebuilt after
        // init.
        shapeAppearanceModel = ShapeAppearanceModel.builder(
            context, attrs, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView
        ).build()
        maskBounds = RectF(0f, 0f, 0f, 0f)
    }
}
