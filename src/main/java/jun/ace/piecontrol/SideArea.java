package jun.ace.piecontrol;

/**
 * One edge strip row of the area table: enable 1 shows it; position is in px along its edge.
 */
public class SideArea {
    public String name;
    /**
     * width and height size the strip; position moves it along its edge.
     */
    public int id, enable, width, height, position;
}
