package jun.ace.views;

import android.content.Context;

/**
 * The pie window of the running service: added hidden on start, closed by hide.
 */
public class PieRenderer {
    private static PieRenderer instance;
    private final ControllerManager controller;

    private PieRenderer(Context context) {
        controller = ControllerManager.getInstance(context);
    }

    public static synchronized PieRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new PieRenderer(context);
        }
        return instance;
    }

    /**
     * Adds the pie window once per attach.
     */
    public void start() {
        controller.addPie();
    }

    /**
     * Hides the pie; its window stays added until release.
     */
    public void hide() {
        controller.hidePie();
    }
}
