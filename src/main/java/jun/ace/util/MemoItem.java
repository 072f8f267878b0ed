package jun.ace.util;

/**
 * One row of the NOTEPAD store: its id, its text (quotes and semicolons as tokens) and its colour.
 */
public class MemoItem {
    /**
     * Filled in by the store on reads; addMemo does not use it.
     */
    public int id;
    public String text;
    public int color;
}
