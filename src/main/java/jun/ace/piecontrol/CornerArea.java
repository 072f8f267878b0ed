package jun.ace.piecontrol;

/**
 * One corner row of the area table: an L of width x thickness and thickness x height.
 */
public class CornerArea {
    public String name;
    /**
     * Both arms of the L share thickness; width and height are their lengths.
     */
    public int id, enable, width, height, thickness;
}
