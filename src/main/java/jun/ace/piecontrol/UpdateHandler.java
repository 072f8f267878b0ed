package jun.ace.piecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 starts the pie service again; the settings screens send it 200 ms after stopping the
 * service, so the pie comes back with the saved settings.
 */
class UpdateHandler extends Handler {
	private final Context context;

	UpdateHandler(Context context) {
		// Bound to the main looper, so message 0 is handled on the UI thread whichever thread
		// builds the handler.
		super(Looper.getMainLooper());
		// Built with its activity's fields, before the activity has a base context.
		this.context = context;
	}

	/** The pie service, by the action the settings name it with. */
	static Intent pieService(Context context) {
		// The package makes the intent explicit, as startService requires on newer Android; the
		// action alone would not be enough.
		return new Intent("ServiceController").setPackage(context.getPackageName());
	}

	/** Stops the pie service and has handler start it again 200 ms later. */
	static void restartService(Context context, Handler handler) {
		context.stopService(pieService(context));
		// The pie comes back only if this handler starts it on message 0; handlers of other
		// classes ignore it.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			context.startService(pieService(context));
		}
	}
}

/** Unused slot of the button tabs' handlers. */
class IconHandler extends Handler {
	IconHandler(TabButtons activity) {
		super(Looper.getMainLooper());
	}
}

/** Unused slot of the button tabs' handlers. */
class StopHandler extends Handler {
	StopHandler(TabButtons2 activity) {
		super(Looper.getMainLooper());
	}
}
