/*
 * Shows the current time in a small round window at the top centre of the screen and keeps it
 * current with a main-thread handler. start builds the view, adds the window and runs tick once;
 * tick sets the text and then schedules itself for the next whole minute. relayout and stop both
 * use clockView, which start creates, so start must come first. stop cancels the pending tick
 * before it removes the window.
 */
package jun.ace.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jun.ace.piecontrol.R;
import jun.ace.prefs.AppPrefs;

/**
 * The clock overlay window: the time, refreshed each minute, in the clock tab's style ("Pie": a
 * filled disc in the clock colour with a line-coloured rim; the ring styles: the rim only), text
 * colour and hour format.
 */
public class ClockOverlay {
	private final Context context;
	private final WindowManager windowManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			update();
			// The delay runs to the next whole minute, not a flat 60 s: at 45,000 ms past the
			// minute it waits 15,000 ms, so the text changes on the minute boundary and does not
			// drift.
			handler.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
		}
	};
	private TextView clockView;

	public ClockOverlay(Context context, WindowManager windowManager) {
		this.context = context;
		this.windowManager = windowManager;
	}

	/**
	 * A stored value of 0 counts as unset and gives the resource colour, so a colour whose int is
	 * 0 cannot be kept as a choice.
	 */
	private int color(String key, int defaultId) {
		int color = AppPrefs.getInt(context, key, "color");
		return color != 0 ? color : context.getResources().getColor(defaultId);
	}

	/**
	 * The window is square, size by size. TYPE_APPLICATION_OVERLAY is the overlay type from API 26
	 * on, and TYPE_PHONE is used below that. The window is neither focusable nor touchable, so
	 * keys and touches go to whatever lies beneath it.
	 */
	private WindowManager.LayoutParams layoutParams() {
		int size = context.getResources().getDimensionPixelSize(R.dimen.clock_overlay_size);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		return params;
	}

	private void update() {
		// The 24-hour flag wins over the AM/PM flag. With hourformat false and ampm true the
		// format is "h:mm a", giving for example "3:07 PM". With both false it is "h:mm".
		String format = AppPrefs.getBoolean(context, "hourformat") ? "HH:mm"
				: AppPrefs.getBoolean(context, "ampm") ? "h:mm a" : "h:mm";
		clockView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(new Date()));
	}

	public void start() {
		clockView = new TextView(context);
		clockView.setGravity(Gravity.CENTER);
		clockView.setTextColor(color("clocktextnormalcolor", R.color.qc_sub));
		GradientDrawable back = new GradientDrawable();
		back.setShape(GradientDrawable.OVAL);
		// An unsaved style counts as "Pie". Any other style leaves the fill unset, so only the
		// stroke ring set just below is drawn.
		if (AppPrefs.readString(context, "clock_style", "style", "Pie").equals("Pie")) {
			back.setColor(color("clocknormalcolor", R.color.qc_normal));
		}
		back.setStroke(context.getResources().getDimensionPixelSize(R.dimen.clock_overlay_line),
				color("clocklinecolor", R.color.qc_sub));
		clockView.setBackground(back);
		windowManager.addView(clockView, layoutParams());
		// tick is called directly so the text shows at once; the call also starts the chain of
		// minute updates.
		tick.run();
	}

	/** Lays the window out again, for a new display rotation. */
	public void relayout() {
		windowManager.updateViewLayout(clockView, layoutParams());
	}

	public void stop() {
		// The pending tick is cancelled first, so that no update runs after the window is gone.
		handler.removeCallbacks(tick);
		windowManager.removeView(clockView);
	}
}
