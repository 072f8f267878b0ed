package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/list_pie_item (hand-written: no binding compiler runs here). */
public class ListPieItemBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up here.
     */
    public ListPieItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
