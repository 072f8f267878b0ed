/*
 * Keeps a clock overlay on screen through the window manager for as long as the service is alive,
 * and follows screen rotation. onCreate gets the WindowManager, builds and starts a ClockOverlay,
 * then records the display rotation and enables a RotationListener given this service. onDestroy
 * stops the overlay and disables the listener, and binding is refused because onBind returns null.
 */
package jun.ace.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import jun.ace.overlay.ClockOverlay;

public class ServiceAppBox extends Service {
	WindowManager windowManager;
	OrientationEventListener orientationListener;
	ClockOverlay clockOverlay;
	private String logTag = "LOVESUN";
	/**
	 * Starts at 0 and is set from the default display in initOrientation.
	 */
	int rotation = 0;
	
	private void initWindowManager(){
		windowManager = (WindowManager) getSystemService(ServiceAppBox.WINDOW_SERVICE);
	}
	
	private void initClockOverlay(){
		clockOverlay = new ClockOverlay(getApplicationContext(), windowManager);
		clockOverlay.start();
	}

	private void initOrientation(){
		// Reads through windowManager, so initWindowManager must run first; onCreate keeps that
		// order.
		rotation = windowManager.getDefaultDisplay().getRotation();
		orientationListener = new RotationListener(this, this);
		orientationListener.enable();
	}

	private void releaseResources(){
		// Assumes onCreate completed, since both fields are set only there.
		clockOverlay.stop();
		orientationListener.disable();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d(logTag, "Service Create");
		initWindowManager();
		initClockOverlay();
		initOrientation();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "Service End");
		releaseResources();
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(logTag, "Start Service");
		super.onStart(intent, startid);
	}

}
