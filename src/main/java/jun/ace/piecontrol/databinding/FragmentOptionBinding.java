package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_option (hand-written: no binding compiler runs here). */
public class FragmentOptionBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentOptionBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
