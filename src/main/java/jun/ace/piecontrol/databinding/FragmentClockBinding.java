package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_clock (hand-written: no binding compiler runs here). */
public class FragmentClockBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentClockBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
