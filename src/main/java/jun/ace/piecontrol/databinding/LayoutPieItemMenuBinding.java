package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/layout_pie_item_menu (hand-written: no binding compiler runs here). */
public class LayoutPieItemMenuBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up by this binding.
     */
    public LayoutPieItemMenuBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
