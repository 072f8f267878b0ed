/*
 * Builds a clock colour panel with three rows (text, battery and back), each showing a colour
 * swatch and an editable hex string. The colours are read through AppHelper.getInt under
 * PREF_CLOCK_COLOR and written with AppHelper.putInt along two paths. One path is the OK button of
 * a ColorPickerDialog opened by tapping a row. The other is a TextWatcher on each hex field. The
 * picker path also sets the hex text, which fires that field's watcher, so the same colour is
 * parsed and written a second time. colorButton shows or hides colorContainer, and the reset
 * button reloads everything through refreshColors.
 */
package jun.ace.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import jun.ace.colorpicker.ColorPickerDialog;
import jun.ace.drawable.CheckerDrawable;
import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.util.AppHelper;
import jun.ace.util.AppLocator;

public class ClockColorSettingView extends LinearLayout {
	
	LinearLayout colorContainer;
	Button colorButton;
	ImageButton colorDefaultButton;
	private LinearLayout layout;
	
	LinearLayout textPatternRow;
	LinearLayout batteryPatternRow;
	LinearLayout backPatternRow;
	private LinearLayout textColorRow, batteryColorRow, backColorRow;
	/**
	 * Set by updateColorDrawable, with bounds taken from the text swatch.
	 */
	CheckerDrawable colorDrawable;
	
	ImageView textColorPreview, batteryColorPreview, backColorPreview;
	EditText textColorHex, batteryColorHex, backColorHex;
	
	Context context;
	
	public ClockColorSettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ClockColorSettingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}
	
	public ClockColorSettingView(Context context, AttributeSet attr, int defStyle) {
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
        layout = (LinearLayout) inflate.inflate(R.layout.clock_color_layout, null);
        layout.setLayoutParams(lp);
        
        colorContainer = (LinearLayout) layout.findViewById(R.id.color_container);
        colorButton = (Button) layout.findViewById(R.id.bt_color_clock);
        colorDefaultButton = (ImageButton) layout.findViewById(R.id.bt_colorDefault_clock);
        
        textPatternRow = (LinearLayout) layout.findViewById(R.id.text_color_pattern);
        batteryPatternRow = (LinearLayout) layout.findViewById(R.id.battery_color_pattern);
        backPatternRow = (LinearLayout) layout.findViewById(R.id.back_color_pattern);
        
        textColorPreview = (ImageView) layout.findViewById(R.id.text_color_picker);
        batteryColorPreview = (ImageView) layout.findViewById(R.id.battery_color_picker);
        backColorPreview = (ImageView) layout.findViewById(R.id.back_color_picker);

        textColorHex = (EditText) layout.findViewById(R.id.text_color_hex);
        batteryColorHex = (EditText) layout.findViewById(R.id.battery_color_hex);
        backColorHex = (EditText) layout.findViewById(R.id.back_color_hex);

        colorDefaultButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// After the reset, refreshColors puts the values read back into the swatches and
        		// hex fields. The watchers are attached by then, so each setText also writes its
        		// parsed value again.
        		AppHelper.setClockColorsDefault(context);
        		refreshColors();
        		Toast.makeText(context, R.string.pref_clockcolor_default_toast, Toast.LENGTH_SHORT).show();
        	}
        });
        
        colorButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		if (colorContainer.getVisibility() == View.VISIBLE) {
        			colorContainer.setVisibility(View.GONE);
        		} else {
        			colorContainer.setVisibility(View.VISIBLE);
        		}
        	}
        });
        
        // initRowListeners also looks up backColorRow, which refreshColors uses, so this call must
        // come first.
        initRowListeners();
        
        // refreshColors runs before the watchers are added, so filling the hex fields here writes
        // nothing back.
        refreshColors();
        addTextWatchers();
        if (!this.layout.isShown()) {
			addView(layout);
		}
	}
	
	/**
	 * Opens a picker that starts at colorValue. On OK, the chosen colour is stored under prefId
	 * and shown in picker and hexEdit; Cancel changes nothing. Each row passes its own matching
	 * key, swatch and field, so a mismatched set would save one colour and display it in another
	 * row.
	 */
	final void showColorDialog(final String prefId, 
			int colorValue, 
			final ImageView picker, 
			final EditText hexEdit) {
		final ColorPickerDialog dialog = new ColorPickerDialog(
				AppLocator.getInstance(context).getContext(), colorValue);
		dialog.setAlphaSliderVisible(true);

		dialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				int newColor = dialog.getColor();
				AppHelper.putInt(context, 
						AppConstants.PREF_CLOCK_COLOR, prefId, newColor);

				picker.setBackgroundColor(newColor);
				// Integer.toHexString drops leading zeros and prints negatives in two's
				// complement. For example, 0x00ff0000 gives "ff0000" and -16777216 gives
				// "ff000000"; the field's watcher accepts both and parses them back to the same
				// int.
				hexEdit.setText(Integer.toHexString(newColor));
			}
		});

		dialog.setButton2(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		dialog.show();
	}
	
	/**
	 * Reads the three colours and the clock style, then fills the swatches and hex fields. The
	 * text default of -1 has all 32 bits set and shows as "ffffffff", which is opaque white. The
	 * battery and back defaults come from colour resources.
	 */
	final void refreshColors() {
		int textColor = AppHelper.getInt(context, 
				AppConstants.PREF_CLOCK_COLOR, 
				AppConstants.KEY_CLOCK_TEXT_COLOR, -1);
		int batteryColor = AppHelper.getInt(context, 
				AppConstants.PREF_CLOCK_COLOR,
				AppConstants.KEY_CLOCK_BATTERY_COLOR,
				getResources().getColor(R.color.qc_normal));
		int backColor = AppHelper.getInt(context, 
				AppConstants.PREF_CLOCK_COLOR,
				AppConstants.KEY_CLOCK_BACK_COLOR, getResources().getColor(R.color.qc_selected));
		textColorPreview.setBackgroundColor(textColor);
		batteryColorPreview.setBackgroundColor(batteryColor);
		backColorPreview.setBackgroundColor(backColor);

		textColorHex.setText(Integer.toHexString(textColor));
		batteryColorHex.setText(Integer.toHexString(batteryColor));
		backColorHex.setText(Integer.toHexString(backColor));
		
		int clockStyle = AppHelper.getInt(context, AppConstants.PREF_CLOCK_STYLE,
				AppConstants.KEY_CLOCK_STYLE, AppConstants.CLOCK_STYLE_WITH_BACK_COLOR);
		
		// The back colour row is shown for CLOCK_STYLE_WITH_BACK_COLOR and hidden for
		// CLOCK_STYLE_WITH_BACK_OPTION. Any other style value leaves its visibility as it was.
		if (clockStyle == AppConstants.CLOCK_STYLE_WITH_BACK_COLOR) {
			backColorRow.setVisibility(View.VISIBLE);
		} else if (clockStyle == AppConstants.CLOCK_STYLE_WITH_BACK_OPTION) {
			backColorRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Each row re-reads its colour on click, with the same default refreshColors uses, so the
	 * dialog opens at the value last written.
	 */
	private void initRowListeners() {
		textColorRow = (LinearLayout) layout.findViewById(R.id.text_color);
		batteryColorRow = (LinearLayout) layout.findViewById(R.id.battery_color);
		backColorRow = (LinearLayout) layout.findViewById(R.id.back_color);
		
		textColorRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int colorValue = AppHelper.getInt(context, AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_TEXT_COLOR, -1);
				showColorDialog(AppConstants.KEY_CLOCK_TEXT_COLOR, 
						colorValue, textColorPreview, textColorHex);
			}
		});
		batteryColorRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int batteryColor = AppHelper.getInt(context,
						AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_BATTERY_COLOR, 
						getResources().getColor(R.color.qc_normal));
				showColorDialog(AppConstants.KEY_CLOCK_BATTERY_COLOR, 
						batteryColor, batteryColorPreview, batteryColorHex);
			}
		});
		backColorRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int backColor = AppHelper.getInt(context,
						AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_BACK_COLOR, 
						getResources().getColor(R.color.qc_selected));
				showColorDialog(AppConstants.KEY_CLOCK_BACK_COLOR, 
						backColor, backColorPreview, backColorHex);
			}
		});
	}
	
	private void addTextWatchers() {
		textColorHex.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// An empty or non-hex field is skipped so that it stores nothing.
				if (!textColorHex.getText().toString().matches("[0-9a-fA-F]{1,8}")) {
					return;
				}
				String colorHex = textColorHex.getText().toString();
				// The text is parsed as a long and truncated to int, so 8-digit ARGB values above
				// 7FFFFFFF keep their high alpha bits. For example, "ff000000" becomes -16777216.
				int color = (int) Long.parseLong(colorHex, 16);
				AppHelper.putInt(context, AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_TEXT_COLOR, color);
				textColorPreview.setBackgroundColor(color);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// Same check and parse as the text watcher, stored under the battery key.
		batteryColorHex.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (!batteryColorHex.getText().toString().matches("[0-9a-fA-F]{1,8}")) {
					return;
				}
				String colorHex = batteryColorHex.getText().toString();
				int color = (int) Long.parseLong(colorHex, 16);
				AppHelper.putInt(context, AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_BATTERY_COLOR, color);
				batteryColorPreview.setBackgroundColor(color);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		

		// Same check and parse again, stored under the back key.
		backColorHex.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (!backColorHex.getText().toString().matches("[0-9a-fA-F]{1,8}")) {
					return;
				}
				String colorHex = backColorHex.getText().toString();
				int color = (int) Long.parseLong(colorHex, 16);
				AppHelper.putInt(context, AppConstants.PREF_CLOCK_COLOR,
						AppConstants.KEY_CLOCK_BACK_COLOR, color);
				backColorPreview.setBackgroundColor(color);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

	}
	
	/**
	 * Builds a checker drawable whose bounds are the text swatch's size minus this view's padding,
	 * inset by one pixel. Its cell size is a quarter of the swatch height. For an 80x40 swatch
	 * with no padding, the bounds run from 1,1 to 79,39 and the cell size is 10. The integer
	 * division happens before the multiply by 1.0F, so a height of 42 also gives 10. Before
	 * layout, width and height read as 0.
	 */
	final void updateColorDrawable() {
		RectF mRect = new RectF();
		mRect.left = this.getPaddingLeft();
		mRect.right = textColorPreview.getWidth() - this.getPaddingRight();
		mRect.top = this.getPaddingTop();
		mRect.bottom = textColorPreview.getHeight() - this.getPaddingBottom();
		// inset by a one pixel inner border
		RectF mInnerRect = new RectF(mRect.left + 1, mRect.top + 1,
				mRect.right - 1, mRect.bottom - 1);
		
		colorDrawable = new CheckerDrawable((int)(textColorPreview.getHeight() / 4 * 1.0F));
		colorDrawable.setBounds(Math.round(mInnerRect.left), Math.round(mInnerRect.top),
				Math.round(mInnerRect.right), Math.round(mInnerRect.bottom));
	}
	
	/**
	 * Each invalidate reloads the colours; with the watchers attached, every hex field set there
	 * writes its parsed value again.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		refreshColors();
	}

}
