package jun.ace.views;

import android.content.Context;

/**
 * The trigger windows of the running service: show adds the edge strips and corners once,
 * hide removes every window left and lets the service go.
 */
public class OverlayManager {
    private static OverlayManager instance;
    private final ControllerManager controller;

    private OverlayManager(Context context) {
        controller = ControllerManager.getInstance(context);
    }

    public static synchronized OverlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new OverlayManager(context);
        }
        return instance;
    }

    /**
     * Adds the trigger windows once per attach.
     */
    public void show() {
        controller.showTriggers();
    }

    /**
     * Releases the service as well as the windows, so show does nothing until the service attaches
     * again.
     */
    public void hide() {
        controller.release();
    }
}
