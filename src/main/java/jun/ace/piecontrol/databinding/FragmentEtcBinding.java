package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_etc (hand-written: no binding compiler runs here). */
public class FragmentEtcBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentEtcBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
