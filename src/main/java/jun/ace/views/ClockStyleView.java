/*
 * Offers a spinner of clock styles in which each item's position is the value stored under
 * KEY_CLOCK_STYLE in PREF_CLOCK_STYLE. The items come from a different string array when
 * AppLocator reports pro. When the user picks a style that differs from the stored one, it is
 * written. About 200 ms later the main-thread handler calls invalidate, which sets the spinner to
 * the stored value again.
 */
package jun.ace.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;
import jun.ace.util.AppLocator;

public class ClockStyleView extends LinearLayout {
	
	private LinearLayout layout;
	Spinner styleSpinner;
	
	private ArrayAdapter styleAdapter;
	
	Context context;
	
	
	public ClockStyleView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ClockStyleView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}
	
	public ClockStyleView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * initViews runs. Whatever the message, it only calls invalidate on the main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			invalidate();
		}
	};
	
	private void initViews() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layout = (LinearLayout) inflate.inflate(R.layout.clock_style_layout, null);
        layout.setLayoutParams(lp);
        
        styleSpinner = (Spinner) layout.findViewById(R.id.spinner_clock);
        styleSpinner.setPrompt(getResources().getString(R.string.clock_title_style));
        
        if (AppLocator.getInstance(context).isPro()) {
        	styleAdapter = ArrayAdapter.createFromResource(context, R.array.clock_style_pro,
        			android.R.layout.simple_spinner_item);
        } else {
        	styleAdapter = ArrayAdapter.createFromResource(context, R.array.clock_style,
        			android.R.layout.simple_spinner_item);
        }
        
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);
        // The stored style is used directly as the spinner position, so the item order of both
        // arrays must follow the CLOCK_STYLE constants.
        styleSpinner.setSelection(AppHelper.getInt(context, 
        		AppConstants.PREF_CLOCK_STYLE, AppConstants.KEY_CLOCK_STYLE, AppConstants.CLOCK_STYLE_WITH_BACK_COLOR));
        
        // attach the listener after the initial selection has been applied
        styleSpinner.post(new Runnable() {
        	public void run() {
        		styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						int positionStatus = AppHelper.getInt(context, AppConstants.PREF_CLOCK_STYLE,
								AppConstants.KEY_CLOCK_STYLE, 
								AppConstants.CLOCK_STYLE_WITH_BACK_COLOR);
						// Comparing with the stored value means that reselecting the current item,
						// or refreshSelection restoring it, writes nothing and schedules no
						// further invalidate. That ends the round after one pass.
						if (position != positionStatus) {
							AppHelper.putInt(context, AppConstants.PREF_CLOCK_STYLE,
									AppConstants.KEY_CLOCK_STYLE, position);
							mainHandler.sendEmptyMessageDelayed(0, 200);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {}
                });
        	}
        });
        
        if (!this.layout.isShown()) {
			addView(layout);
		}
	}
	
	/**
	 * Reached from invalidate, including the delayed handler message, and moves the spinner to the
	 * stored position.
	 */
	final void refreshSelection() {
		styleSpinner.setSelection(AppHelper.getInt(context, 
				AppConstants.PREF_CLOCK_STYLE, AppConstants.KEY_CLOCK_STYLE, AppConstants.CLOCK_STYLE_WITH_BACK_COLOR));
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		refreshSelection();
	}
}
