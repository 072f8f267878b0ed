package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/list_search_history (hand-written: no binding compiler runs here). */
public class ListSearchHistoryBinding extends BaseBinding {
    /**
     * Only the root is kept; no child view is looked up by this binding.
     */
    public ListSearchHistoryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
