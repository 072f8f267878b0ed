package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_folder_setting (hand-written: no binding compiler runs here). */
public class ActivityFolderSettingBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public ActivityFolderSettingBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
