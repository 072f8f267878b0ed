package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_acc_guide (hand-written: no binding compiler runs here). */
public class ActivityAccGuideBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public ActivityAccGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
