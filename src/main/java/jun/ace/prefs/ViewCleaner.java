package jun.ace.prefs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Frees a screen's view tree when it is destroyed: drops every background's callback to its
 * view and empties the view groups, so nothing keeps the finished activity alive.
 */
public class ViewCleaner {

	public static void cleanUp(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// A drawable keeps a callback to its view; clearing it lets the view and its activity
			// be collected.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are cleaned first, because removeAllViews below drops the group's
			// references to them.
			for (int i = 0; i < group.getChildCount(); i++) {
				cleanUp(group.getChildAt(i));
			}
			// An AdapterView does not support removeAllViews.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
