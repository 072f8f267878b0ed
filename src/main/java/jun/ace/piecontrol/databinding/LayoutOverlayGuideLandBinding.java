package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/layout_overlay_guide: the same views as the portrait one. */
public class LayoutOverlayGuideLandBinding extends LayoutOverlayGuideBinding {
    /**
     * Subclasses the portrait binding, so code typed to that binding accepts this one too.
     */
    public LayoutOverlayGuideLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
