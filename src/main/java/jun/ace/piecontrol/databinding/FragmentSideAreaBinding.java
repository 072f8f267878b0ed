package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_side_area (hand-written: no binding compiler runs here). */
public class FragmentSideAreaBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public FragmentSideAreaBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
