package jun.ace.prefs;

import android.content.Context;
import android.preference.Preference;

import jun.ace.piecontrol.R;

/**
 * Clock tab entry of its style: the pie draws the clock and battery ring around its buttons.
 */
public class PieClockStyle extends Preference {
	public PieClockStyle(Context context) {
		super(context);
		// Without a key this entry stores nothing itself; it only shows its title.
		setTitle(R.string.clock_pie_style);
	}
}
