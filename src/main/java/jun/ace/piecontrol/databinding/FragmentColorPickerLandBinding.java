package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_color_picker: the same views as the portrait one. */
public class FragmentColorPickerLandBinding extends FragmentColorPickerBinding {
    /**
     * Adds nothing; layout-land must use the same six ids.
     */
    public FragmentColorPickerLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
