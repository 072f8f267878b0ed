/*
 * Builds an expandable panel of three seek bars for pie, icon and long-icon size, stored in pixels
 * in AppConstants.SIZE_PREFS through AppHelper. Each bar is shifted by its minimum dimension:
 * progress is size minus min, and the stored size is min plus progress. This class listens to all
 * three bars. onProgressChanged keeps the chosen size in the shared currentSize, and
 * onStopTrackingTouch saves it under that bar's key. refreshProgress pulls the stored values back
 * in; it runs after a reset to defaults and on every invalidate.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class SizeSettingView extends LinearLayout
		implements
			SeekBar.OnSeekBarChangeListener {

	Context context;

	LinearLayout seekContainer;

	Button sizeButton;
	ImageButton sizeDefaultButton;

	private LinearLayout layout;

	private SeekBar pieSizeSeek;
	/**
	 * Shared by all three bars and last set by whichever bar moved; onStopTrackingTouch recomputes
	 * it from the bar being saved before writing.
	 */
	private int currentSize;
	private SeekBar iconSizeSeek;
	private SeekBar longIconSizeSeek;

	public SizeSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SizeSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SizeSettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates size_layout without a parent and wires the expand button, the default button and
	 * the bars. Because the unattached layout's isShown is false, the layout is always added as
	 * the only child.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout = (LinearLayout) inflater.inflate(R.layout.size_layout, null);
		layout.setLayoutParams(matchParams);

		seekContainer = (LinearLayout) layout.findViewById(R.id.seek_container);
		sizeButton = (Button) layout.findViewById(R.id.bt_size);
		sizeDefaultButton = (ImageButton) layout
				.findViewById(R.id.bt_sizeDefault);

		sizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (seekContainer.isShown()) {
					seekContainer.setVisibility(LinearLayout.GONE);
				} else {
					seekContainer.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});

		sizeDefaultButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default sizes come from dimension resources, as in refreshProgress.
				AppHelper.putInt(
						context, AppConstants.SIZE_PREFS, AppConstants.KEY_PIE_SIZE, getResources()
								.getDimensionPixelSize(R.dimen.pie_size_default));
				AppHelper.putInt(
						context, AppConstants.SIZE_PREFS, AppConstants.KEY_ICON_SIZE,
						getResources().getDimensionPixelSize(
								R.dimen.qc_item_size));
				AppHelper.putInt(
						context, AppConstants.SIZE_PREFS, AppConstants.KEY_LONG_ICON_SIZE, getResources()
								.getDimensionPixelSize(
										R.dimen.qc_longitem_size));

				refreshProgress();
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.toast_sizeDefault),
						Toast.LENGTH_SHORT).show();
			}
		});

		bindSeekBars();

		if (!layout.isShown()) {
			addView(layout);
		}

	}

	/**
	 * Worked example: with pie_size_min 100 px, pie_size_max 300 px and a stored 180, the bar gets
	 * max 200 and progress 80. A stored value outside min to max is clamped by SeekBar to 0 or the
	 * max.
	 */
	private void bindSeekBars() {
		int pieSize = AppHelper.getInt(context,
				AppConstants.SIZE_PREFS, AppConstants.KEY_PIE_SIZE, getResources()
						.getDimensionPixelSize(R.dimen.pie_size_default));
		int iconSize = AppHelper.getInt(context,
				AppConstants.SIZE_PREFS, AppConstants.KEY_ICON_SIZE, getResources()
						.getDimensionPixelSize(R.dimen.qc_item_size));
		int longIconSize = AppHelper.getInt(context,
				AppConstants.SIZE_PREFS, AppConstants.KEY_LONG_ICON_SIZE, getResources()
						.getDimensionPixelSize(R.dimen.qc_longitem_size));

		// The listener is attached before setProgress, so the initial position also reaches
		// onProgressChanged, but with fromUser false.
		pieSizeSeek = (SeekBar) layout.findViewById(R.id.seekbar_piesize);
		pieSizeSeek.setOnSeekBarChangeListener(this);
		// The maximum is max minus min, so the top of the bar maps to the max dimension.
		pieSizeSeek.setMax(getResources().getDimensionPixelSize(
				R.dimen.pie_size_max)
				- getResources().getDimensionPixelSize(R.dimen.pie_size_min));
		pieSizeSeek.setProgress(pieSize
				- getResources().getDimensionPixelSize(R.dimen.pie_size_min));

		iconSizeSeek = (SeekBar) layout.findViewById(R.id.seekbar_iconsize);
		iconSizeSeek.setOnSeekBarChangeListener(this);
		iconSizeSeek.setMax(getResources().getDimensionPixelSize(
				R.dimen.qc_item_maxsize)
				- getResources().getDimensionPixelSize(R.dimen.qc_item_minsize));
		iconSizeSeek.setProgress(iconSize
				- getResources()
						.getDimensionPixelSize(R.dimen.qc_item_minsize));

		longIconSizeSeek = (SeekBar) layout
				.findViewById(R.id.seekbar_longiconsize);
		longIconSizeSeek.setOnSeekBarChangeListener(this);
		longIconSizeSeek.setMax(getResources().getDimensionPixelSize(
				R.dimen.qc_longitem_maxsize)
				- getResources().getDimensionPixelSize(R.dimen.qc_longitem_minsize));
		longIconSizeSeek.setProgress(longIconSize
				- getResources().getDimensionPixelSize(
						R.dimen.qc_longitem_minsize));
	}

	/**
	 * Re-reads the three sizes with the same resource defaults and repositions the bars; it
	 * changes no stored value.
	 */
	public void refreshProgress() {
		int pieSize = AppHelper.getInt(context,
				AppConstants.SIZE_PREFS,
				AppConstants.KEY_PIE_SIZE,
				getResources().getDimensionPixelSize(R.dimen.pie_size_default));
		int iconSize = AppHelper.getInt(context,
				AppConstants.SIZE_PREFS, AppConstants.KEY_ICON_SIZE,
				getResources().getDimensionPixelSize(R.dimen.qc_item_size));
		int longIconSize = AppHelper.getInt(
				context, AppConstants.SIZE_PREFS, AppConstants.KEY_LONG_ICON_SIZE,
				getResources().getDimensionPixelSize(R.dimen.qc_longitem_size));

		pieSizeSeek.setProgress(pieSize
				- getResources().getDimensionPixelSize(R.dimen.pie_size_min));
		iconSizeSeek.setProgress(iconSize
				- getResources()
						.getDimensionPixelSize(R.dimen.qc_item_minsize));
		longIconSizeSeek.setProgress(longIconSize
				- getResources().getDimensionPixelSize(
						R.dimen.qc_longitem_minsize));
	}

	/**
	 * Any invalidate re-syncs the bars from storage.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		refreshProgress();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags update currentSize, so programmatic setProgress calls from
		// refreshProgress never get saved.
		if (fromUser) {
			// For example, the pie bar at progress 80 with pie_size_min 100 gives currentSize 180.
			if (seekBar.getId() == pieSizeSeek.getId()) {
				currentSize = getResources().getDimensionPixelSize(
						R.dimen.pie_size_min)
						+ progress;
			} else if (seekBar.getId() == iconSizeSeek.getId()) {
				currentSize = getResources().getDimensionPixelSize(
						R.dimen.qc_item_minsize)
						+ progress;

			} else if (seekBar.getId() == longIconSizeSeek.getId()) {
				currentSize = getResources().getDimensionPixelSize(
						R.dimen.qc_longitem_minsize)
						+ progress;
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Saving waits for the touch to end so a drag writes once; the value is taken from this bar,
	 * also after a tap without movement.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		onProgressChanged(seekBar, seekBar.getProgress(), true);
		if (seekBar.getId() == pieSizeSeek.getId()) {
			AppHelper.putInt(
					context, AppConstants.SIZE_PREFS,
					AppConstants.KEY_PIE_SIZE, currentSize);
		} else if (seekBar.getId() == iconSizeSeek.getId()) {
			AppHelper.putInt(
					context, AppConstants.SIZE_PREFS,
					AppConstants.KEY_ICON_SIZE, currentSize);
		} else if (seekBar.getId() == longIconSizeSeek.getId()) {
			AppHelper.putInt(
					context, AppConstants.SIZE_PREFS,
					AppConstants.KEY_LONG_ICON_SIZE, currentSize);
		}
	}

}
