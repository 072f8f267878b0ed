package jun.ace.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Stores the context and the "goAction" extra in fields, then sends empty message 0 to a
 * NotiGoHandler built with this receiver.
 */
public class NotiGoBroadCast extends BroadcastReceiver {

	Handler handler = new NotiGoHandler(this);
	Context context;
	String action; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		action = intent.getStringExtra("goAction");
		handler.sendEmptyMessage(0);
	}

	
}
