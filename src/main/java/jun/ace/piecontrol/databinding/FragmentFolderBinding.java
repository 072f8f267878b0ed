package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_folder (hand-written: no binding compiler runs here). */
public class FragmentFolderBinding extends BaseBinding {
    /**
     * No view fields; everything is found from getRoot().
     */
    public FragmentFolderBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
