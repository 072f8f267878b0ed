package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/list_folder (hand-written: no binding compiler runs here). */
public class ListFolderBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up here.
     */
    public ListFolderBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
