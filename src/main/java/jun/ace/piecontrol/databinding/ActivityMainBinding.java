package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_main (hand-written: no binding compiler runs here). */
public class ActivityMainBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
