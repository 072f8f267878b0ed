package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_corner_area (hand-written: no binding compiler runs here). */
public class FragmentCornerAreaBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public FragmentCornerAreaBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
