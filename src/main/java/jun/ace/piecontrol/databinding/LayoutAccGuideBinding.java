package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/layout_acc_guide (hand-written: no binding compiler runs here). */
public class LayoutAccGuideBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public LayoutAccGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
