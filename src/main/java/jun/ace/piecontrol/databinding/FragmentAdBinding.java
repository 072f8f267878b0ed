package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_ad (hand-written: no binding compiler runs here). */
public class FragmentAdBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentAdBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
