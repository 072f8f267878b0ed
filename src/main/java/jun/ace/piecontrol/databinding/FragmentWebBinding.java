package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_web (hand-written: no binding compiler runs here). */
public class FragmentWebBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentWebBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
