package jun.ace.piecontrolpro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One settings page: a layout of jun.ace.views panels. Each time the page resumes its panels
 * reload their saved values (each panel's invalidate() does that).
 */
public class PageFragment extends Fragment {
    private static final String LAYOUT = "layout";

    /**
     * The layout id travels in the arguments, so a fragment recreated by the system still knows
     * its layout.
     */
    static PageFragment newInstance(int layout) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout's root must be a ViewGroup whose first child holds the panels.
        ViewGroup panels = (ViewGroup) ((ViewGroup) getView()).getChildAt(0);
        for (int i = 0; i < panels.getChildCount(); i++) {
            // invalidate() is what makes each panel reload its saved value.
            panels.getChildAt(i).invalidate();
        }
    }
}
