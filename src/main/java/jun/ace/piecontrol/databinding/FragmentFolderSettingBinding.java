package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_folder_setting (hand-written: no binding compiler runs here). */
public class FragmentFolderSettingBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public FragmentFolderSettingBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
