/*
 * Keeps the pie app box shown while the service runs. onCreate gets the WindowManager, shows the
 * PieAppBoxManager singleton and starts orientation listening; onDestroy hides the box and
 * disables the listener.
 */
package jun.ace.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import jun.ace.views.PieAppBoxManager;

public class ServicePieAppBox extends Service {
	private String tag = "LOVESUN";	
	int rotation = 0;
	WindowManager windowManager;
	OrientationEventListener orientationListener;

	private void startOrientationListening() {

		// The current display rotation is stored in the rotation field before the listener is
		// enabled.
		rotation = windowManager.getDefaultDisplay().getRotation();

		orientationListener = new OrientationListener(this, this);
		orientationListener.enable();
	}

	private void stopOrientationListening() {
		PieAppBoxManager.getInstance(getApplicationContext()).hide();
		orientationListener.disable();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(tag, "Service Create");

		// Must be set before startOrientationListening, which reads the display from it.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		PieAppBoxManager.getInstance(getApplicationContext()).show();
		startOrientationListening();
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "Service End");
		stopOrientationListening();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(tag, "Start Service");
		super.onStart(intent, startId);
	}

}
