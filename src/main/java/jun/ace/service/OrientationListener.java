package jun.ace.service;

import android.content.Context;
import android.view.OrientationEventListener;

import jun.ace.views.PieAppBoxManager;

/**
 * Lays the pie app box out again when the display turns: hidden and shown at the new size.
 */
public class OrientationListener extends OrientationEventListener {
    private final ServicePieAppBox service;

    public OrientationListener(Context context, ServicePieAppBox service) {
        super(context);
        this.service = service;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The sensor reports many angles during one turn. The box is laid out again only when the
        // display rotation changes.
        int rotation = service.windowManager.getDefaultDisplay().getRotation();
        if (rotation != service.rotation) {
            // Stored before the relayout, so later callbacks at the same rotation do nothing.
            service.rotation = rotation;
            PieAppBoxManager.getInstance(service).hide();
            PieAppBoxManager.getInstance(service).show();
        }
    }
}
