/*
 * Binding for the color picker screen. The constructor finds its six views by id once and keeps
 * them in final fields, and the landscape subclass reuses the same lookups.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.views.ColorPickerView;

/** Binding of layout/fragment_color_picker (hand-written: no binding compiler runs here). */
public class FragmentColorPickerBinding extends BaseBinding {
    public final View colorBackground;
    public final ImageView colorPreview;
    public final ColorPickerView colorPickerView;
    public final RecyclerView paletteList;
    public final TextView tvCancel;
    public final TextView tvOk;

    /**
     * An id missing from the inflated layout leaves its field null, since findViewById returns
     * null rather than failing.
     */
    public FragmentColorPickerBinding(DataBindingComponent component, View root) {
        super(component, root);
        colorBackground = root.findViewById(R.id.color_background);
        colorPreview = root.findViewById(R.id.color_preview);
        // The result is cast to ColorPickerView, so a different view type under this id throws
        // ClassCastException at construction.
        colorPickerView = root.findViewById(R.id.color_picker_view);
        paletteList = root.findViewById(R.id.palette_list);
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvOk = root.findViewById(R.id.tv_ok);
    }
}
