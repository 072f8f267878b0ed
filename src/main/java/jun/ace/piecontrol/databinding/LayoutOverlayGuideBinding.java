package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/layout_overlay_guide (hand-written: no binding compiler runs here). */
public class LayoutOverlayGuideBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up by this binding.
     */
    public LayoutOverlayGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
