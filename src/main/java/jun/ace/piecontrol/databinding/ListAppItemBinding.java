/*
 * Gives an app row's icon and label views as final fields, looked up by id in the row's root once
 * at construction; AppPickerAdapter fills them on every bind.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import jun.ace.piecontrol.R;

/** Binding of layout/list_app_item (hand-written: no binding compiler runs here). */
public class ListAppItemBinding extends BaseBinding {
    public final ImageView ivIcon;
    public final TextView tvLabel;

    public ListAppItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null when the root has no view with this id, and the final field
        // then stays null.
        ivIcon = root.findViewById(R.id.iv_icon);
        tvLabel = root.findViewById(R.id.tv_label);
    }
}
