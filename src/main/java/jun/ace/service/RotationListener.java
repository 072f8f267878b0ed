package jun.ace.service;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device turn while the clock overlay runs; when the display rotation differs from
 * the one the service last saw, the overlay is laid out again.
 */
public class RotationListener extends OrientationEventListener {
	private final ServiceAppBox service;

	public RotationListener(Context context, ServiceAppBox service) {
		super(context);
		this.service = service;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		int rotation = service.windowManager.getDefaultDisplay().getRotation();
		// Called on every sensor angle step. Relayout happens only once per turn, when the display
		// rotation itself differs.
		if (rotation != service.rotation) {
			service.rotation = rotation;
			service.clockOverlay.relayout();
		}
	}
}
