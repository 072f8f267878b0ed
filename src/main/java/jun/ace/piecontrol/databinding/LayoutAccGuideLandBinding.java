package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/layout_acc_guide: the same views as the portrait one. */
public class LayoutAccGuideLandBinding extends LayoutAccGuideBinding {
    /**
     * Adds nothing; the portrait constructor runs on the land root.
     */
    public LayoutAccGuideLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
