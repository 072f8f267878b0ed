package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout/layout_ad_native_big (hand-written: no binding compiler runs here). */
public class LayoutAdNativeBigBinding extends BaseBinding {
    /**
     * Exposes no views; callers reach the layout through getRoot().
     */
    public LayoutAdNativeBigBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
