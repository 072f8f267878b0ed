package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_level: the same views as the portrait one. */
public class FragmentLevelLandBinding extends FragmentLevelBinding {
    /**
     * Adds nothing; the portrait constructor runs on the land root.
     */
    public FragmentLevelLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
