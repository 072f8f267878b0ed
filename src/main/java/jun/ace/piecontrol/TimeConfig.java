package jun.ace.piecontrol;

/**
 * The clock and battery ring drawn around a pie.
 */
public class TimeConfig {
    /**
     * Plain fields with no defaults: until set, the ints read 0 and the booleans false.
     */
    public int timeTextSize, timeColor, dateColor, batteryColor, batteryTextColor;
    public boolean showClock, showBattery, thickBattery, use24Hour;
}
