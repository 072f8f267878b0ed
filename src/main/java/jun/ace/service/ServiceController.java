/*
 * Runs the pie controller as a started service. onCreate attaches the service to the
 * ControllerManager singleton, and each onStart starts PieRenderer and ControllerManager and shows
 * the overlay. onDestroy tears down FeatureManager, hides the overlay and cancels the app's
 * notifications. Every manager is a singleton reached through the application context.
 */
package jun.ace.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import jun.ace.views.ControllerManager;
import jun.ace.views.FeatureManager;
import jun.ace.views.OverlayManager;
import jun.ace.views.PieRenderer;

public class ServiceController extends Service {
	
	private String logTag = "ServiceController";

	/**
	 * The controller of the running pie, for the settings screens; usable while the service is
	 * stopped too (changes then wait for its next start).
	 */
	public static ControllerManager getInstance(Context context) {
		return ControllerManager.getInstance(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(logTag, "Service Create");
		super.onCreate();
		
		ControllerManager.getInstance(getApplicationContext()).attach(this);
			
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy Service");
		super.onDestroy();
		FeatureManager.getInstance(getApplicationContext()).destroy();
		// Hides the overlay, then cancels every notification this app posted, including memo notes
		// that cannot be swiped away.
		OverlayManager.getInstance(getApplicationContext()).hide();
		((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancelAll();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(logTag, "Start Service");
		super.onStart(intent, startId);
				
		// onStart runs for each start request, so a repeated start calls start and show again on
		// the same singletons.
		PieRenderer.getInstance(getApplicationContext()).start();	
		ControllerManager.getInstance(getApplicationContext()).start();
		OverlayManager.getInstance(getApplicationContext()).show();
	}

}
