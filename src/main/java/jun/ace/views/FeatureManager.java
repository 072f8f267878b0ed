package jun.ace.views;

import android.content.Context;

/**
 * The pro settings' hold on the running pie: the edge switches, the active area's place and
 * size (saved in the area table, shown at once when the service runs), taking the triggers
 * off the screen and back, and closing the pie.
 */
public class FeatureManager {
    /**
     * One instance per process; every call goes to the shared ControllerManager.
     */
    private static FeatureManager instance;
    private final ControllerManager controller;

    private FeatureManager(Context context) {
        controller = ControllerManager.getInstance(context);
    }

    public static synchronized FeatureManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureManager(context);
        }
        return instance;
    }

    public void startLeft() {
        controller.enableLeft();
    }

    public void stopLeft() {
        controller.disableLeft();
    }

    public void startRight() {
        controller.enableRight();
    }

    public void stopRight() {
        controller.disableRight();
    }

    public void startBottom() {
        controller.enableBottom();
    }

    public void stopBottom() {
        controller.disableBottom();
    }

    /**
     * "SIDE" moves the left and right strips together, in both orientations.
     */
    public void setSidePosition(int offset) {
        controller.setPosition("SIDE", offset);
    }

    public void setBottomPosition(int offset) {
        controller.setPosition("BOTTOM", offset);
    }

    /**
     * The -1 leaves the other dimension unchanged.
     */
    public void setSideWidth(int width) {
        controller.setSize("SIDE", width, -1);
    }

    public void setSideHeight(int height) {
        controller.setSize("SIDE", -1, height);
    }

    public void setBottomWidth(int width) {
        controller.setSize("BOTTOM", width, -1);
    }

    public void setBottomHeight(int height) {
        controller.setSize("BOTTOM", -1, height);
    }

    public void setDefault() {
        controller.setDefault();
    }

    /**
     * True only while the trigger windows are on screen.
     */
    public boolean getStatus() {
        return controller.isShowing();
    }

    public void activate() {
        controller.showTriggers();
    }

    /**
     * Removes only the trigger windows; the service stays attached, unlike OverlayManager.hide.
     */
    public void destroy() {
        controller.removeTriggers();
    }

    /**
     * Hides the pie window; it stays added.
     */
    public void hide() {
        controller.hidePie();
    }
}
