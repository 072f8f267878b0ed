package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_level (hand-written: no binding compiler runs here). */
public class FragmentLevelBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentLevelBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
