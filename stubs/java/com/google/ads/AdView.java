// Stand-in for the old AdMob SDK's banner view (com.google.ads.AdView): an empty view that
// shows no ad. loadAd, destroy and stopLoading are the calls the settings tabs make.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the SDK, which requests a banner.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

	public void stopLoading() {
	}
}
