package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_level_view_pager (hand-written: no binding compiler runs here). */
public class FragmentLevelViewPagerBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public FragmentLevelViewPagerBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
