package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_search (hand-written: no binding compiler runs here). */
public class FragmentSearchBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentSearchBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
