package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_tools: the same views as the portrait one. */
public class FragmentToolsLandBinding extends FragmentToolsBinding {
    /**
     * Adds nothing; layout-land must keep iv_color and rv_tools.
     */
    public FragmentToolsLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
