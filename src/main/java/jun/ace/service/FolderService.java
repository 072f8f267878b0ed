package jun.ace.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import jun.ace.piecontrolpro.AppConstants;
import jun.ace.views.FolderManager;

/**
 * Keeps FolderManager alive for the service's lifetime and forwards start commands to it.
 */
public class FolderService extends Service {

	private String logTag = "FolderService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(logTag, "Service Create");
		super.onCreate();
		FolderManager.getInstance(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy Service");
		super.onDestroy();
		// Destroying the singleton ties FolderManager's lifetime to this service.
		FolderManager.getInstance(getApplicationContext()).destroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(logTag, "Start Service");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is never null: START_NOT_STICKY below keeps the system from restarting the
		// service with none. The folder extra is passed to handleCommand as is, possibly null.
		String result = intent.getStringExtra(AppConstants.EXTRA_FOLDER);
		
		Log.d(logTag+"_onStartCommand" , "startId : "+startId);
		Log.d(logTag+"_onStartCommand" , "result : "+result);
		FolderManager.getInstance(getApplicationContext()).handleCommand(result);
		// Not restarted with a null intent after the process dies.
		return START_NOT_STICKY;
	};
}
