package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_etc: the same views as the portrait one. */
public class FragmentEtcLandBinding extends FragmentEtcBinding {
    /**
     * Adds nothing; the portrait constructor does all the work.
     */
    public FragmentEtcLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
