package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_overlay_guide (hand-written: no binding compiler runs here). */
public class ActivityOverlayGuideBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public ActivityOverlayGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
