package jun.ace.piecontrol;

import android.graphics.drawable.Drawable;

/**
 * One row of a SIDESC or CORNERSC store. side is the ring (1 innermost to 3), group the slot's
 * order in it; type 0 empty, 1 app (runKey package, runParam activity), 2 tool or toggle, 3 web
 * address, 4 folder key. longAction "none" means the slot has no long action.
 */
public class ShortcutData {
    public int id, side, group, type, longType;
    /**
     * longRunKey and longRunParam play the roles of runKey and runParam for the long action, read
     * by longType.
     */
    public String label, theme, runKey, runParam, longAction, longRunKey, longRunParam;
    public Drawable icon, longIcon, offIcon, longOffIcon;
}
