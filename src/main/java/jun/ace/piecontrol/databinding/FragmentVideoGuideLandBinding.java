package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_video_guide: the same views as the portrait one. */
public class FragmentVideoGuideLandBinding extends FragmentVideoGuideBinding {
    /**
     * Adds nothing; the portrait constructor runs on the land root.
     */
    public FragmentVideoGuideLandBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
