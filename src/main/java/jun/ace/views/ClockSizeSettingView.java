/*
 * Presents one seek bar for the clock's circle text size, offset so that progress 0 means
 * circletime_text_minsize. The size is read through AppHelper.getInt under PREF_CLOCK_SIZE. While
 * dragging it is held in sizeValue, and it is written with AppHelper.putInt only when the touch
 * ends.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class ClockSizeSettingView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	
	private LinearLayout layout;
	
	private SeekBar circleSizeBar;
	
	/**
	 * Size in pixels from the latest user change: minsize plus progress. onStopTrackingTouch sets
	 * it before saving.
	 */
	private int sizeValue;
	
	private Context context;
	
	public ClockSizeSettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ClockSizeSettingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}
	
	public ClockSizeSettingView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layout = (LinearLayout) inflate.inflate(R.layout.seekbar_clock_size, null);
        layout.setLayoutParams(lp);
        
        initSeekBar();
        
        if (!this.layout.isShown()) {
			addView(layout);
		}
	}
	
	private void initSeekBar() {
		int circleSize = AppHelper.getInt(context, 
				AppConstants.PREF_CLOCK_SIZE,
				AppConstants.KEY_CLOCK_SIZE, getResources().getDimensionPixelSize(R.dimen.circletime_text_size));
		Log.d("circlesize", "" + circleSize);
		circleSizeBar = (SeekBar) layout.findViewById(R.id.seekbar_circle_size);
		circleSizeBar.setOnSeekBarChangeListener(this);
		// The max is maxsize minus minsize, so the largest size reachable is maxsize.
		circleSizeBar.setMax(getResources().getDimensionPixelSize(R.dimen.circletime_text_maxsize)
				- getResources().getDimensionPixelSize(R.dimen.circletime_text_minsize));
		// Example: with a minsize of 20, a maxsize of 60 and a stored size of 36, the bar has max
		// 40 and progress 16. A stored size outside 20..60 is clamped by the bar.
		circleSizeBar.setProgress(circleSize - 
				getResources().getDimensionPixelSize(R.dimen.circletime_text_minsize));
	}
	
	/**
	 * Same read and offset as initSeekBar, leaving the listener and max alone. Programmatic
	 * setProgress arrives with fromUser false, so sizeValue does not change.
	 */
	private void refreshProgress() {
		int circleSize = AppHelper.getInt(context, AppConstants.PREF_CLOCK_SIZE,
				AppConstants.KEY_CLOCK_SIZE, getResources().getDimensionPixelSize(R.dimen.circletime_text_size));
		circleSizeBar.setProgress(circleSize - 
				getResources().getDimensionPixelSize(R.dimen.circletime_text_minsize));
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
			// Dragging to progress 30 with a minsize of 20 sets sizeValue to 50; nothing is saved
			// until the touch ends.
			if (seekBar.getId() == circleSizeBar.getId()) {
				sizeValue = getResources().getDimensionPixelSize(R.dimen.circletime_text_minsize)
						+ progress;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The value is taken from this bar, also when a tap moved nothing.
		onProgressChanged(seekBar, seekBar.getProgress(), true);
		if (seekBar.getId() == circleSizeBar.getId()) {
			AppHelper.putInt(context, 
					AppConstants.PREF_CLOCK_SIZE, AppConstants.KEY_CLOCK_SIZE, sizeValue);
		}
		
	}
}
