package jun.ace.prefs;

import android.content.Context;
import android.preference.Preference;

import jun.ace.piecontrol.R;

/**
 * Clock tab entry of its style: the pie shows the memo text with the clock.
 */
public class PieMemoStyle extends Preference {
	public PieMemoStyle(Context context) {
		super(context);
		// Without a key this entry stores nothing itself; it only shows its title.
		setTitle(R.string.clock_pie_memo);
	}
}
