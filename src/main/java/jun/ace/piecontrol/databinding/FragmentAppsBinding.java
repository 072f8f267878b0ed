/*
 * Binding that looks up the app list RecyclerView once, in the constructor; the landscape subclass
 * inherits that lookup, so both layouts need a view with id app_list.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import jun.ace.piecontrol.R;

/** Binding of layout/fragment_apps (hand-written: no binding compiler runs here). */
public class FragmentAppsBinding extends BaseBinding {
    public final RecyclerView appList;

    public FragmentAppsBinding(DataBindingComponent component, View root) {
        super(component, root);
        appList = root.findViewById(R.id.app_list);
    }
}
