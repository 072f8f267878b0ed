/*
 * Binding for the video guide screen, finding the video view and the guide switch by id once in
 * the constructor. Typing the switch as CompoundButton accepts any checkable widget the layout
 * uses, such as Switch or CheckBox.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.VideoView;
import androidx.databinding.DataBindingComponent;
import jun.ace.piecontrol.R;

/** Binding of layout/fragment_video_guide (hand-written: no binding compiler runs here). */
public class FragmentVideoGuideBinding extends BaseBinding {
    public final VideoView videoView;
    public final CompoundButton guideSwitch;

    public FragmentVideoGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
        videoView = root.findViewById(R.id.video_view);
        guideSwitch = root.findViewById(R.id.guide_switch);
    }
}
