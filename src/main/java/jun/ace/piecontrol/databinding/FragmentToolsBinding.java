/*
 * Binding for the tools screen, holding the color image and the tools RecyclerView found by id at
 * construction; the landscape subclass adds no views of its own and relies on these lookups.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import jun.ace.piecontrol.R;

/** Binding of layout/fragment_tools (hand-written: no binding compiler runs here). */
public class FragmentToolsBinding extends BaseBinding {
    public final ImageView ivColor;
    public final RecyclerView rvTools;

    public FragmentToolsBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivColor = root.findViewById(R.id.iv_color);
        rvTools = root.findViewById(R.id.rv_tools);
    }
}
