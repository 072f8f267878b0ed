package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_pie: the same views as the portrait one. */
public class FragmentPieLandBinding extends FragmentPieBinding {
    /**
     * Adds nothing; the portrait constructor does all the work.
     */
    public FragmentPieLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
