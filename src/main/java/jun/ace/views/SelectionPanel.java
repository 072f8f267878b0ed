package jun.ace.views;

import android.content.Context;

/**
 * The pro settings' selection panel. Its only job in the tree is to be hidden when the settings
 * screen leaves or changes tabs; no code shows one.
 */
public class SelectionPanel {
    private static SelectionPanel instance;

    /**
     * Holds no context.
     */
    public static synchronized SelectionPanel getInstance(Context context) {
        if (instance == null) {
            instance = new SelectionPanel();
        }
        return instance;
    }

    /**
     * Does nothing, so it can be called in any state.
     */
    public void hide() {
    }
}
