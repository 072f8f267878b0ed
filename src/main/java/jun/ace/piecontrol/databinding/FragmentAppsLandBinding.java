package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_apps: the same views as the portrait one. */
public class FragmentAppsLandBinding extends FragmentAppsBinding {
    /**
     * Adds nothing; the portrait lookups run on the land root.
     */
    public FragmentAppsLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
