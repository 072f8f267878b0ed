/*
 * Runs a started service that cannot be bound, since onBind returns null. On every start request
 * it gets the window manager and shows a fresh MemoView with it, counting launches in a static
 * field.
 */
package jun.ace.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import jun.ace.memo.MemoView;
import jun.ace.tool.AppLog;

public class PieMemoService extends Service {
    private final String TAG = "PieMemoService";

    private WindowManager windowManager;
    private MemoView memoView;
    /**
     * Incremented once per start and never reset in this class; being public and static, it is
     * readable elsewhere and outlives a single service instance.
     */
    public static int launchCount;

    private void initWindowManager() {

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void startMemo() {

        memoView = new MemoView(getApplicationContext(),windowManager);
        memoView.show();
        launchCount++;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        AppLog.info(TAG, "Service Create");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.info(TAG, "Service End");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        AppLog.info(TAG, "Start Service");
        super.onStart(intent, startId);

        // Every start call repeats both steps, replacing memoView with a newly shown view.
        initWindowManager();
        startMemo();
    }
}
