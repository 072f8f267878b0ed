package jun.ace.piecontrolpro;

/**
 * Shows the floating memo anew after a save, as FinishTask does for the editor.
 */
final class SaveDelayedRunnable extends FinishTask {
    SaveDelayedRunnable(SimpleMemo activity) {
        super(activity);
    }
}
