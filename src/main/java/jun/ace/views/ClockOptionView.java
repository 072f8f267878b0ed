/*
 * Shows four clock switches (hour format, back, battery red and memo text), each as a CheckBox
 * inside a clickable row. The boxes are loaded through AppHelper.getBoolean, and every change is
 * saved at once through AppHelper.putBoolean under the same key. Tapping the box saves the state
 * the tap produced. Tapping the row flips the box in code, saves it and shows a hint toast. The
 * back row is hidden for CLOCK_STYLE_WITH_BACK_COLOR and shown for CLOCK_STYLE_WITH_BACK_OPTION.
 */
package jun.ace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;

public class ClockOptionView extends LinearLayout {
	
	private LinearLayout layout;
	private LinearLayout hourFormatContainer, backContainer, 
		batteryContainer, memoContainer;
	
	CheckBox hourFormatCheck, backCheck, batteryCheck, memoCheck;
	
	Context context;
	
	
	public ClockOptionView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ClockOptionView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}
	
	public ClockOptionView(Context context, AttributeSet attr, int defStyle) {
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
        layout = (LinearLayout) inflate.inflate(R.layout.clock_option_layout, null);
        layout.setLayoutParams(lp);
        
        hourFormatContainer = (LinearLayout) layout.findViewById(R.id.hourformat_conainer);
        hourFormatCheck = (CheckBox) layout.findViewById(R.id.ch_hourformat);
        
        backContainer = (LinearLayout) layout.findViewById(R.id.backbb_conainer);
        backCheck = (CheckBox) layout.findViewById(R.id.ch_backbb);
        
        batteryContainer = (LinearLayout) layout.findViewById(R.id.batteryRD_conainer);
        batteryCheck = (CheckBox) layout.findViewById(R.id.ch_batteryRD);
        
        memoContainer = (LinearLayout) layout.findViewById(R.id.memotext_conainer);
        memoCheck = (CheckBox) layout.findViewById(R.id.ch_memotext);
        
        // setChecked does not fire a click listener, so loading the boxes here saves nothing.
        refreshChecks();
        
        // Clicking the checkbox itself has already toggled it; the listener saves the new state.
        hourFormatCheck.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_HOUR_FORMAT, hourFormatCheck.isChecked());
        	}
        });
        
        // The row path does not pass through the box's click listener, because setChecked fires
        // none, so it saves the state itself and saves it only once.
        hourFormatContainer.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		toggleCheck(hourFormatCheck);
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_HOUR_FORMAT, hourFormatCheck.isChecked());
        		Toast.makeText(context, R.string.pref_hourformat_message,
        				Toast.LENGTH_SHORT).show();
        	}
        });
        
        backCheck.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_BACK, backCheck.isChecked());
        	}
        });
        
        // A container click toggles the box once, saves it and shows the hint.
        backContainer.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		toggleCheck(backCheck);
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_BACK, backCheck.isChecked());
        		Toast.makeText(context, R.string.pref_back_message, 
        				Toast.LENGTH_SHORT).show();
        	}
        });
        
        batteryCheck.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_BATTERY_RED, batteryCheck.isChecked());
        	}
        });
        
        // The battery hint alone uses Toast.LENGTH_LONG.
        batteryContainer.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		toggleCheck(batteryCheck);
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_BATTERY_RED, batteryCheck.isChecked());
        		Toast.makeText(context, R.string.pref_batteryred_messagelong, 
        				Toast.LENGTH_LONG).show();
        	}
        });
        
        memoCheck.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_MEMO_TEXT, memoCheck.isChecked());
        	}
        });
        
        memoContainer.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		toggleCheck(memoCheck);
        		AppHelper.putBoolean(context, AppConstants.KEY_CLOCK_MEMO_TEXT, memoCheck.isChecked());
        		Toast.makeText(context, R.string.pref_clockmemo_message, 
        				Toast.LENGTH_SHORT).show();
        	}
        });
        
        if (!this.layout.isShown()) {
			addView(layout);
		}
	}
	
	/**
	 * The back row rule here is the reverse of the one in ClockColorSettingView: WITH_BACK_COLOR
	 * shows the colour row there but hides this option row. Other style values leave the row's
	 * visibility unchanged.
	 */
	private void refreshChecks() {
		hourFormatCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_CLOCK_HOUR_FORMAT));
		backCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_CLOCK_BACK));
		batteryCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_CLOCK_BATTERY_RED));
		memoCheck.setChecked(AppHelper.getBoolean(context, AppConstants.KEY_CLOCK_MEMO_TEXT));
		
		int clockStyle = AppHelper.getInt(context, AppConstants.PREF_CLOCK_STYLE,
				AppConstants.KEY_CLOCK_STYLE, AppConstants.CLOCK_STYLE_WITH_BACK_COLOR);
		
		if (clockStyle == AppConstants.CLOCK_STYLE_WITH_BACK_COLOR) {
			backContainer.setVisibility(View.GONE);
		} else if (clockStyle == AppConstants.CLOCK_STYLE_WITH_BACK_OPTION) {
			backContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same effect as setChecked(!isChecked()). It changes only the box, so the caller must save
	 * the new state.
	 */
	final void toggleCheck(CheckBox checkBox) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
	}
	
	/**
	 * Each invalidate reloads the four states and the back row's visibility.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		refreshChecks();
	}

}
