/*
 * Plain string and int constants, so every reader and writer of a file or key uses the same name.
 * If a value changes, data then goes under the new name, and anything saved under the old one is
 * no longer found.
 */
package jun.ace.piecontrolpro;

/**
 * Names shared by the pro settings panels, the memo screens and the old pie service: preference
 * files and keys, intent extras and the tokens that stand for quote characters in stored text.
 */
public class AppConstants {

    /* intent extras */
    public static final String EXTRA_FOLDER = "extra_folder";
    public static final String EXTRA_MEMO_TEXT = "extra_memo_text";
    public static final String EXTRA_MEMO_COLOR = "extra_memo_color";

    /* preference files */
    public static final String PREF_ACTIVE_AREA = "pref_active_area";
    public static final String SIZE_PREFS = "size_prefs";
    public static final String KEY_COLOR = "color"; // the key in each of the three colour files
    public static final String VIBE_PREFS = "vibe_prefs";
    public static final String LONG_DELAY_PREFS = "long_delay_prefs";
    public static final String PREF_CLOCK_STYLE = "pref_clock_style";
    public static final String PREF_CLOCK_SIZE = "pref_clock_size";
    public static final String PREF_CLOCK_COLOR = "pref_clock_color";
    public static final String PREF_FILE = "memo_prefs";

    /* edge switches (default preferences) */
    public static final String KEY_LEFT = "key_left";
    public static final String KEY_RIGHT = "key_right";
    public static final String KEY_BOTTOM = "key_bottom";

    /* active area */
    public static final String KEY_SIDE_POSITION = "key_side_position";
    /**
     * Position, width and height for the side area and the bottom area: six keys in matching
     * pairs.
     */
    public static final String KEY_SIDE_WIDTH = "key_side_width";
    public static final String KEY_SIDE_HEIGHT = "key_side_height";
    public static final String KEY_BOTTOM_POSITION = "key_bottom_position";
    public static final String KEY_BOTTOM_WIDTH = "key_bottom_width";
    public static final String KEY_BOTTOM_HEIGHT = "key_bottom_height";

    /* pie look and feel */
    public static final String KEY_PIE_SIZE = "key_pie_size";
    public static final String KEY_ICON_SIZE = "key_icon_size";
    public static final String KEY_LONG_ICON_SIZE = "key_long_icon_size";
    /**
     * These are file names, not keys; each pairs with KEY_COLOR, and their values share no prefix.
     */
    public static final String NORMAL_COLOR_PREFS = "normalcolor";
    public static final String FOCUS_COLOR_PREFS = "focuscolor";
    public static final String LINE_COLOR_PREFS = "linecolor";
    public static final String KEY_NORMAL_VIBE = "key_normal_vibe";
    public static final String KEY_FOCUS_VIBE = "key_focus_vibe";
    /**
     * PieServiceUtils.isAnimationEnabled reads this key from the default shared preferences and
     * counts a missing entry as on. Like "longicon" and "hourformat", its value has no key_
     * prefix.
     */
    public static final String KEY_ANIM = "anim";
    public static final String KEY_LONG_ICON = "longicon";
    public static final String KEY_LONG_DELAY = "key_long_delay";
    public static final String KEY_NOTI_REMOVE_ACC = "key_noti_remove_acc";

    /* clock */
    public static final String KEY_CLOCK_STYLE = "key_clock_style";
    /**
     * The two clock style numbers, 0 and 1. KEY_CLOCK_STYLE is the key name, and PREF_CLOCK_STYLE
     * is listed as a preference file, not a style.
     */
    public static final int CLOCK_STYLE_WITH_BACK_COLOR = 0;
    public static final int CLOCK_STYLE_WITH_BACK_OPTION = 1;
    public static final String KEY_CLOCK_SIZE = "key_clock_size";
    public static final String KEY_CLOCK_TEXT_COLOR = "key_clock_text_color";
    public static final String KEY_CLOCK_BATTERY_COLOR = "key_clock_battery_color";
    public static final String KEY_CLOCK_BACK_COLOR = "key_clock_back_color";
    public static final String KEY_CLOCK_HOUR_FORMAT = "hourformat";
    public static final String KEY_CLOCK_BACK = "key_clock_back";
    public static final String KEY_CLOCK_BATTERY_RED = "key_clock_battery_red";
    public static final String KEY_CLOCK_MEMO_TEXT = "key_clock_memo_text";

    /* memo */
    public static final String PREF_TEXT = "memo_prefs_key";
    public static final String PREF_COLOR = "memo_pref_color";
    /**
     * Each token starts and ends with a space, so turning text back must match the exact token,
     * spaces included; a token with trimmed or edited spaces stays in the text as it is.
     */
    public static final String QUOTE_TOKEN = " ??S_APOSTROPHE?? ";
    public static final String DQUOTE_TOKEN = " ??S_QUOTATION?? ";
    public static final String SEMICOLON_TOKEN = " ??S_SEMICOLON?? ";

    /* the package OptionView opens for custom settings */
    public static final String CUSTOM_PACKAGE_NAME = "jun.ace.piecontrol";
}
