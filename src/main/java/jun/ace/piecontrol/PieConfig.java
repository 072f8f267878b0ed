package jun.ace.piecontrol;

/**
 * Look and behaviour of one pie (one for the edges, one for the corners), in px, colours, ms.
 */
public class PieConfig {
    /**
     * Sizes are in px.
     */
    public int pieSize, innerSize, iconSize, longIconSize, popupSize;
    /**
     * Colours are packed ARGB ints.
     */
    public int itemColor, selectedColor, strokeColor;
    public int launchVibration, selectVibration;
    public int controlStyle;
    public long longPressTimeout;
    public boolean launchEffect, strokeEnabled, longIconEnabled, longPressEnabled, gapEnabled, animationEnabled;
}
