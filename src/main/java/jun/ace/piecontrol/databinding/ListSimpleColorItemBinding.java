/*
 * Gives a colour swatch row's image view as a final field, found by id at construction;
 * ColorPaletteAdapter tints that image with the swatch's colour instead of giving it a new
 * picture.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import jun.ace.piecontrol.R;

/** Binding of layout/list_simple_color_item (hand-written: no binding compiler runs here). */
public class ListSimpleColorItemBinding extends BaseBinding {
    public final ImageView ivColor;

    public ListSimpleColorItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivColor = root.findViewById(R.id.iv_color);
    }
}
