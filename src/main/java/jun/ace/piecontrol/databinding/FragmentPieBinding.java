package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_pie (hand-written: no binding compiler runs here). */
public class FragmentPieBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentPieBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
