/*
 * Adapts two parallel arrays, names and AppList entries, to list rows that are plain TextViews
 * with the entry's icon left of its name. The names array gives the count, so entries must be at
 * least as long.
 */
package jun.ace.prefs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jun.ace.piecontrol.R;

/**
 * Rows of an AppList list in the slot dialog: the entry's icon and its name.
 */
public class AppListAdapter extends BaseAdapter {
	private final Context context;
	private final String[] names;
	private final AppList.Entry[] entries;

	public AppListAdapter(Context context, String[] names, AppList.Entry[] entries) {
		this.context = context;
		this.names = names;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the padding and gravity it got when it was created; only new rows
		// set them.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			int pad = context.getResources().getDimensionPixelSize(R.dimen.settings_row_padding);
			row.setPadding(pad, pad, pad, pad);
			row.setCompoundDrawablePadding(pad);
			row.setGravity(Gravity.CENTER_VERTICAL);
		}
		int size = context.getResources().getDimensionPixelSize(R.dimen.qc_icon_size);
		// Bounds are set on every bind because setCompoundDrawables draws a drawable at its own
		// bounds, not its natural size.
		entries[position].icon.setBounds(0, 0, size, size);
		row.setCompoundDrawables(entries[position].icon, null, null, null);
		row.setText(names[position]);
		return row;
	}
}
