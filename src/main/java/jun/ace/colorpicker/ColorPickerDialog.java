package jun.ace.colorpicker;

import android.app.AlertDialog;
import android.content.Context;

import jun.ace.piecontrol.views.ColorPickerView;

/**
 * Alert dialog holding the HSV colour picker, preset to a colour. The caller adds the buttons
 * and reads getColor() when OK is pressed.
 */
public class ColorPickerDialog extends AlertDialog {
	private final ColorPickerView pickerView;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		pickerView = new ColorPickerView(context);
		// This is 16 dp in px; at density 2.75 it is round(44.0) = 44.
		int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
		pickerView.setPadding(pad, pad, pad, pad);
		pickerView.setColor(initialColor, false);
		// The picker is the whole content of the dialog, and the caller's buttons sit below it.
		setView(pickerView);
	}

	public void setAlphaSliderVisible(boolean visible) {
		pickerView.setAlphaSliderVisible(visible);
	}

	public int getColor() {
		return pickerView.getColor();
	}
}
