/*
 * Calls AppHelper.setKeyboardVisible with true for EditMemo's memoText, using the application
 * context; it acts only when run.
 */
package jun.ace.piecontrolpro;


import jun.ace.util.AppHelper;

/**
 * Shows the soft keyboard for the editor.
 */
final class KeyboardShower implements Runnable {
    private final EditMemo activity;

    KeyboardShower(EditMemo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.setKeyboardVisible(activity.getApplicationContext(), activity.memoText, true);
    }
}
