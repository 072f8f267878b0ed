/*
 * Draws a MaskedCardView with a 20-pixel radius and a red child into a 200×100 bitmap, using
 * Robolectric's native graphics so real pixels come out. The centre must be red, and the corner
 * pixel must be fully transparent, because it falls outside the rounded shape.
 */
package jun.ace.piecontrol.kotlin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.views.MaskedCardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KotlinViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void maskedCardClipsItsContentToTheCardShape() {
        // The card is given the app theme by wrapping the application context.
        MaskedCardView card = new MaskedCardView(new ContextThemeWrapper(app, R.style.Theme_PieControl), null);
        card.setRadius(20f);
        View content = new View(card.getContext());
        content.setBackgroundColor(Color.RED);
        card.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Measuring and laying out at exactly the bitmap's size makes the card, and the child that
        // fills it, cover the whole canvas.
        card.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    }
}
