/*
 * Holds the colour list view of the simple colour layout as a final field, found by id once when
 * the binding is built, so callers use the field instead of searching the view tree again.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import jun.ace.piecontrol.R;

/** Binding of layout/layout_simple_color (hand-written: no binding compiler runs here). */
public class LayoutSimpleColorBinding extends BaseBinding {
    public final RecyclerView rvColors;

    public LayoutSimpleColorBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvColors = root.findViewById(R.id.rv_colors);
    }

    public static LayoutSimpleColorBinding bind(View view) {
        // The cast succeeds only if the inherited bind returns an instance of this class for this
        // layout; any other object makes it throw ClassCastException.
        return (LayoutSimpleColorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_simple_color);
    }
}
