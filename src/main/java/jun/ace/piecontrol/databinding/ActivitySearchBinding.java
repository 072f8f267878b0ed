package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_search (hand-written: no binding compiler runs here). */
public class ActivitySearchBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public ActivitySearchBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
