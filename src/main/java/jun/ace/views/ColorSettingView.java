/*
 * Builds an expandable colour panel with three rows, normal, focus and line, each a swatch plus a
 * hex field, whose values are read and written through AppHelper. A row click opens
 * ColorPickerDialog, and its positive button stores the pick and refreshes that row. Typing in a
 * hex field parses the text and stores the colour at once. updateColors pulls the stored values
 * back into the widgets and runs at construction and on every invalidate. The default button only
 * rewrites swatches and hex text; the text watchers then save those values.
 */
package jun.ace.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Settings panel for three colours, normal, focus and line, each shown as a swatch plus an
 * editable hex field and saved in its own preference file under AppConstants.KEY_COLOR.
 */
public class ColorSettingView extends LinearLayout {

	/**
	 * Kept from the constructor for inflation, resources, preference access and toasts.
	 */
	Context context;

	LinearLayout colorContainer;
	Button colorButton;
	ImageButton defaultColorButton;
	LinearLayout normalColorPattern;
	LinearLayout focusColorPattern;
	LinearLayout lineColorPattern;
	ImageView normalColorPicker;
	ImageView focusColorPicker;
	ImageView lineColorPicker;
	EditText normalColorHex;
	EditText focusColorHex;
	EditText lineColorHex;

	private LinearLayout layout;
	private LinearLayout normalColorRow;
	private LinearLayout focusColorRow;
	private LinearLayout lineColorRow;

	/**
	 * Checkerboard drawable sized from the normal swatch; null until the panel is first expanded,
	 * then rebuilt after each accepted dialog pick.
	 */
	CheckerDrawable pickerDrawable;

	public ColorSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public ColorSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ColorSettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates color_layout without a parent and wires the toggle and default buttons, then the
	 * rows, the stored colours and the text watchers. It then adds the layout as this view's only
	 * child.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout = (LinearLayout) inflater.inflate(R.layout.color_layout, null);
		layout.setLayoutParams(matchParams);

		colorContainer = (LinearLayout) layout
				.findViewById(R.id.color_container);
		colorButton = (Button) layout.findViewById(R.id.bt_color);
		defaultColorButton = (ImageButton) layout
				.findViewById(R.id.bt_colorDefault);
		normalColorPattern = (LinearLayout) layout
				.findViewById(R.id.normal_color_pattern);
		focusColorPattern = (LinearLayout) layout
				.findViewById(R.id.focus_color_pattern);
		lineColorPattern = (LinearLayout) layout
				.findViewById(R.id.line_color_pattern);
		normalColorPicker = (ImageView) layout
				.findViewById(R.id.normal_color_picker);
		focusColorPicker = (ImageView) layout
				.findViewById(R.id.focus_color_picker);
		lineColorPicker = (ImageView) layout
				.findViewById(R.id.line_color_picker);
		normalColorHex = (EditText) layout.findViewById(R.id.normal_color_hex);
		focusColorHex = (EditText) layout.findViewById(R.id.focus_color_hex);
		lineColorHex = (EditText) layout.findViewById(R.id.line_color_hex);

		// Expands or collapses the colour rows. The checker drawable is built on the first click
		// rather than here, because before layout the swatch's getWidth and getHeight return 0.
		colorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pickerDrawable == null) {
					updatePickerDrawable();
				}

				// isShown is true only when the container and all its ancestors are visible and
				// attached, so a click made while an ancestor is hidden always sets VISIBLE.
				if (colorContainer.isShown()) {
					colorContainer.setVisibility(LinearLayout.GONE);
				} else {
					colorContainer.setVisibility(LinearLayout.VISIBLE);
				}

			}
		});

		// Resets the three swatches to the resource defaults, transparent for the line colour,
		// then writes their hex text. Nothing is stored here directly: each hex field's watcher
		// parses that text and saves the colour.
		defaultColorButton.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// From API 23 the theme-aware getColor overload is used; the lower branches fall
				// back to the older calls that take only a resource id.
				if (Build.VERSION.SDK_INT > 22) {
					normalColorPicker.setBackgroundColor(context.getResources()
							.getColor(R.color.qc_normal, null));
				} else {
					if (Build.VERSION.SDK_INT > 8) {
						normalColorPicker.setBackgroundColor(context
								.getResources().getColor(R.color.qc_normal));
					} else {
						normalColorPicker.setBackground(context.getResources()
								.getDrawable(R.color.qc_normal));
					}
				}
				if (Build.VERSION.SDK_INT > 22) {
					focusColorPicker.setBackgroundColor(context.getResources()
							.getColor(R.color.qc_selected, null));
				} else {
					if (Build.VERSION.SDK_INT > 8) {
						focusColorPicker.setBackgroundColor(context
								.getResources().getColor(R.color.qc_selected));
					} else {
						focusColorPicker.setBackground(context.getResources()
								.getDrawable(R.color.qc_selected));
					}
				}
				if (Build.VERSION.SDK_INT > 22) {
					lineColorPicker.setBackgroundColor(context.getResources()
							.getColor(android.R.color.transparent, null));
				} else {
					if (Build.VERSION.SDK_INT > 8) {
						lineColorPicker
								.setBackgroundColor(context
										.getResources()
										.getColor(android.R.color.transparent));
					} else {
						lineColorPicker
								.setBackground(context
										.getResources()
										.getDrawable(android.R.color.transparent));
					}
				}
				// The casts rely on each swatch's background being the ColorDrawable set just
				// above.
				normalColorHex.setText(Integer
						.toHexString(((ColorDrawable) normalColorPicker
								.getBackground()).getColor()));
				focusColorHex.setText(Integer
						.toHexString(((ColorDrawable) focusColorPicker
								.getBackground()).getColor()));
				// %08x keeps all eight digits, so the transparent default 0 becomes 00000000,
				// which the watcher parses as #00000000; Integer.toHexString would give just 0.
				lineColorHex.setText(String.format("%08x",
						((ColorDrawable) lineColorPicker
								.getBackground()).getColor()));

				Toast.makeText(context,
						context.getResources().getString(R.string.toast_colorDefault),
						Toast.LENGTH_SHORT).show();
			}
		});

		// Order matters: updateColors fills the hex fields before addTextWatchers runs, so the
		// initial fill is not written back to the preferences. Later fills, from invalidate, the
		// dialog or the default button, do fire the watchers.
		initColorRows();
		updateColors();
		addTextWatchers();

		// A layout inflated with a null root has no parent, so isShown is false here and the
		// layout is always added.
		if (!layout.isShown()) {
			addView(layout);
		}
	}

	/**
	 * Opens a colour picker seeded with initialColor; only the positive button stores the chosen
	 * colour in the preference file prefsName and pushes it to the given swatch and hex field.
	 */
	final void showColorDialog(final String prefsName, int initialColor,
			final ImageView colorPicker, final EditText hexColor) {
		final ColorPickerDialog dialog = new ColorPickerDialog(AppLocator.getInstance(
				context).getContext(), initialColor);

		// With the alpha slider on, a pick can carry transparency in the top byte of the stored
		// int.
		dialog.setAlphaSliderVisible(true);

		String ok = getResources().getString(android.R.string.ok);
		String cancel = getResources().getString(android.R.string.cancel);

		dialog.setButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Stores first, then sets the hex text; that text fires the field's watcher,
					// which parses and stores the same colour again.
					AppHelper.putInt(context, prefsName, AppConstants.KEY_COLOR, dialog.getColor());
					colorPicker.setBackgroundColor(Integer
							.valueOf(dialog.getColor()));
					hexColor.setText(Integer.toHexString(((ColorDrawable) colorPicker
							.getBackground()).getColor()));
					// updateColors re-reads all three colours so every swatch and field matches
					// storage, and updatePickerDrawable rebuilds the checker from the swatch's
					// current size.
					updateColors();
					updatePickerDrawable();
				}
			}
		});
		dialog.setButton2(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

			}
		});
		dialog.show();
	}

	/**
	 * Reloads all three colours from their preference files, with the resource colours as defaults, into the
	 * swatches and the hex fields.
	 */
	final void updateColors() {
		// When nothing is stored, the defaults are qc_normal, qc_selected and the platform
		// transparent colour, the same values the default button and the row clicks use.
		int nColor = AppHelper.getInt(
				context, AppConstants.NORMAL_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(R.color.qc_normal));
		int fColor = AppHelper.getInt(
				context, AppConstants.FOCUS_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(R.color.qc_selected));
		int lColor = AppHelper.getInt(
				context, AppConstants.LINE_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(
				android.R.color.transparent));

		normalColorPicker.setBackgroundColor(nColor);
		focusColorPicker.setBackgroundColor(fColor);
		lineColorPicker.setBackgroundColor(lColor);

		normalColorHex.setText(Integer.toHexString(nColor));
		focusColorHex.setText(Integer.toHexString(fColor));
		lineColorHex.setText(Integer.toHexString(lColor));

	}

	/**
	 * Each row click reads that row's stored colour, with the same defaults as updateColors, as
	 * the picker's starting value. It passes the row's preference name, swatch and hex field to
	 * showColorDialog.
	 */
	private void initColorRows() {
		normalColorRow = (LinearLayout) layout.findViewById(R.id.normal_color);
		focusColorRow = (LinearLayout) layout.findViewById(R.id.focus_color);
		lineColorRow = (LinearLayout) layout.findViewById(R.id.line_color);

		normalColorRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nColor = AppHelper.getInt(
						context, AppConstants.NORMAL_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(R.color.qc_normal));
				showColorDialog(AppConstants.NORMAL_COLOR_PREFS, nColor,
						normalColorPicker, normalColorHex);
			}
		});

		focusColorRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int fColor = AppHelper.getInt(
						context, AppConstants.FOCUS_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(R.color.qc_selected));
				showColorDialog(AppConstants.FOCUS_COLOR_PREFS, fColor,
						focusColorPicker, focusColorHex);
			}
		});

		lineColorRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int lColor = AppHelper.getInt(
						context, AppConstants.LINE_COLOR_PREFS, AppConstants.KEY_COLOR, getResources().getColor(
						android.R.color.transparent));
				showColorDialog(AppConstants.LINE_COLOR_PREFS, lColor,
						lineColorPicker, lineColorHex);
			}
		});
	}

	/**
	 * Registers one watcher per hex field. Each prefixes # and lets Color.parseColor accept six
	 * digits (RRGGBB, fully opaque) or eight (AARRGGBB). For example, typing 80ff0000 stores a
	 * half-transparent red in that field's file and paints its swatch.
	 */
	private void addTextWatchers() {

		normalColorHex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typed, replaced or deleted text is parsed each time, so a colour typed key by
				// key is saved once its digits are complete.
				if (before > 0 || count > 0) {
					try {
						int color = Color.parseColor("#" + s.toString());
						normalColorPicker.setBackgroundColor(color);
						AppHelper.putInt(context, AppConstants.NORMAL_COLOR_PREFS,
								AppConstants.KEY_COLOR, color);
					} catch (IllegalArgumentException e) {
						// Incomplete or invalid hex text keeps the last color
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same parsing as the normal field, writing to FOCUS_COLOR_PREFS and the focus swatch.
		focusColorHex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (before > 0 || count > 0) {
					try {
						int color = Color.parseColor("#" + s.toString());
						focusColorPicker.setBackgroundColor(color);
						AppHelper.putInt(context, AppConstants.FOCUS_COLOR_PREFS,
								AppConstants.KEY_COLOR, color);
					} catch (IllegalArgumentException e) {
						// Incomplete or invalid hex text keeps the last color
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same parsing again, writing to LINE_COLOR_PREFS and the line swatch.
		lineColorHex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (before > 0 || count > 0) {
					try {
						int color = Color.parseColor("#" + s.toString());
						lineColorPicker.setBackgroundColor(color);
						AppHelper.putInt(context, AppConstants.LINE_COLOR_PREFS,
								AppConstants.KEY_COLOR, color);
					} catch (IllegalArgumentException e) {
						// Incomplete or invalid hex text keeps the last color
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Every invalidate reloads the stored colours, and because the hex text changes, the watchers
	 * write each parsed value back.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		updateColors();
	}

	/**
	 * Sizes a CheckerDrawable to the normal swatch: the bounds are the swatch size minus this
	 * view's padding, inset by one pixel. With a 100 by 50 swatch and no padding, the bounds
	 * become 1,1 to 99,49 and the tiles are 12 pixels.
	 */
	final void updatePickerDrawable() {
		// The checker tile is a quarter of the picker height using integer division, for example a
		// height of 50 gives 12.
		int tileSize = (int) (normalColorPicker.getHeight() / 4 * 1.0f);

		RectF bounds = new RectF();
		bounds.left = this.getPaddingLeft();
		bounds.right = normalColorPicker.getWidth() - this.getPaddingRight();
		bounds.top = this.getPaddingTop();
		bounds.bottom = normalColorPicker.getHeight() - this.getPaddingBottom();

		// Inset the bounds by one pixel on each side
		bounds.left = bounds.left + 1.0f;
		bounds.top = bounds.top + 1.0f;
		bounds.bottom = bounds.bottom - 1.0f;
		bounds.right = bounds.right - 1.0f;

		pickerDrawable = new CheckerDrawable(tileSize);
		pickerDrawable.setBounds(Math.round(bounds.left),
				Math.round(bounds.top), Math.round(bounds.right),
				Math.round(bounds.bottom));
	}
}
