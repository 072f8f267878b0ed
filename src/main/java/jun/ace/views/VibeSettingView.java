/*
 * Builds an expandable panel with two seek bars, stored under KEY_NORMAL_VIBE and KEY_FOCUS_VIBE
 * in AppConstants.VIBE_PREFS through AppHelper. Each bar ranges from 0 to 10, and the value is
 * stored unscaled. This class listens to both bars: user moves go into the shared currentVibe, and
 * the value is saved when the touch ends. refreshProgress reloads both bars, with defaults 2 and
 * 1, and runs on every invalidate.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class VibeSettingView extends LinearLayout
		implements
			SeekBar.OnSeekBarChangeListener {

	Context context;

	LinearLayout seekContainer;

	Button vibeButton;

	private LinearLayout layout;

	private SeekBar nVibeSeek;
	private SeekBar fVibeSeek;
	/**
	 * Shared by both bars; onStopTrackingTouch sets it from the bar being saved just before
	 * writing, so the other bar's value is never stored under this key.
	 */
	private int currentVibe;

	public VibeSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public VibeSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public VibeSettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout = (LinearLayout) inflater.inflate(R.layout.vibe_layout, null);
		layout.setLayoutParams(matchParams);

		seekContainer = (LinearLayout) layout.findViewById(R.id.seek_container);
		vibeButton = (Button) layout.findViewById(R.id.bt_vibe);

		vibeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (seekContainer.isShown()) {
					seekContainer.setVisibility(LinearLayout.GONE);
				} else {
					seekContainer.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});

		bindSeekBars();

		if (!layout.isShown()) {
			addView(layout);
		}

	}

	private void bindSeekBars() {
		int nVibe = AppHelper.getInt(context,
				AppConstants.VIBE_PREFS, AppConstants.KEY_NORMAL_VIBE, 2);
		int fVibe = AppHelper.getInt(context,
				AppConstants.VIBE_PREFS, AppConstants.KEY_FOCUS_VIBE, 1);

		nVibeSeek = (SeekBar) layout.findViewById(R.id.seekbar_nvibe);
		// The listener is attached before setProgress, so the initial position arrives with
		// fromUser false and is not recorded.
		nVibeSeek.setOnSeekBarChangeListener(this);
		// Progress 0 to 10 is stored as is; SeekBar clamps a stored value above 10 to the end of
		// the bar.
		nVibeSeek.setMax(10);
		nVibeSeek.setProgress(nVibe);

		fVibeSeek = (SeekBar) layout.findViewById(R.id.seekbar_fvibe);
		fVibeSeek.setOnSeekBarChangeListener(this);
		fVibeSeek.setMax(10);
		fVibeSeek.setProgress(fVibe);
	}

	public void refreshProgress() {
		int nVibe = AppHelper.getInt(context,
				AppConstants.VIBE_PREFS,
				AppConstants.KEY_NORMAL_VIBE, 2);
		int fVibe = AppHelper.getInt(context,
				AppConstants.VIBE_PREFS,
				AppConstants.KEY_FOCUS_VIBE, 1);

		nVibeSeek.setProgress(nVibe);
		fVibeSeek.setProgress(fVibe);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		refreshProgress();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// Both branches take the raw progress; the id checks limit updates to these two bars.
			if (seekBar.getId() == nVibeSeek.getId()) {
				currentVibe = progress;
			} else if (seekBar.getId() == fVibeSeek.getId()) {
				currentVibe = progress;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The value is written once the drag ends, taken from this bar (also after a tap that moved
	 * nothing).
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		onProgressChanged(seekBar, seekBar.getProgress(), true);
		if (seekBar.getId() == nVibeSeek.getId()) {
			AppHelper.putInt(context,
					AppConstants.VIBE_PREFS,
					AppConstants.KEY_NORMAL_VIBE, currentVibe);
		} else if (seekBar.getId() == fVibeSeek.getId()) {
			AppHelper.putInt(context,
					AppConstants.VIBE_PREFS,
					AppConstants.KEY_FOCUS_VIBE, currentVibe);
		}
	}

}
