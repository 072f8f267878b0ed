package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_folder_setting: the same views as the portrait one. */
public class FragmentFolderSettingLandBinding extends FragmentFolderSettingBinding {
    /**
     * Adds nothing; the portrait constructor runs on the land root.
     */
    public FragmentFolderSettingLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
