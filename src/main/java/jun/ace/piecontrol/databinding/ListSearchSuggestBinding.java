package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/list_search_suggest (hand-written: no binding compiler runs here). */
public class ListSearchSuggestBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up by this binding.
     */
    public ListSearchSuggestBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
