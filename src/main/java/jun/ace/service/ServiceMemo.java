/*
 * Shows a memo overlay for as long as the service runs. onCreate gets the WindowManager and then
 * creates and starts a MemoOverlay with it, and onDestroy stops that overlay. Binding is refused
 * because onBind returns null.
 */
package jun.ace.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import jun.ace.overlay.MemoOverlay;

public class ServiceMemo extends Service {
	private WindowManager windowManager;
	private MemoOverlay memoOverlay;
	private String logTag = "LOVESUN";
	
	private void initWindowManager(){
		windowManager = (WindowManager) getSystemService(ServiceMemo.WINDOW_SERVICE);
	}

	private void initMemoOverlay(){
		// Needs windowManager, so onCreate calls initWindowManager before this.
		memoOverlay = new MemoOverlay(getApplicationContext(), windowManager);
		memoOverlay.start();
	}

	private void releaseMemoOverlay(){
    	memoOverlay.stop();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d(logTag, "Service Create");
		initWindowManager();
		initMemoOverlay();
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "Service End");
		// memoOverlay is set only in onCreate, so this stop assumes creation succeeded.
		releaseMemoOverlay();
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(logTag, "Start Service");
		super.onStart(intent, startid);
	}

}
