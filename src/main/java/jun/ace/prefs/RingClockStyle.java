package jun.ace.prefs;

import android.content.Context;
import android.preference.Preference;

import jun.ace.piecontrol.R;

/**
 * Clock tab entry of its style: the clock overlay draws the time inside a ring.
 */
public class RingClockStyle extends Preference {
	public RingClockStyle(Context context) {
		super(context);
		// Without a key this entry stores nothing itself; it only shows its title.
		setTitle(R.string.clock_ring_style);
	}
}
