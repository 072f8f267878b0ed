package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_main (hand-written: no binding compiler runs here). */
public class FragmentMainBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentMainBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
