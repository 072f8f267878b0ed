package jun.ace.common;

import jun.ace.piecontrolpro.AppConstants;

/**
 * Intent extras, preference names and store tokens of the memo screens.
 */
public class IntentExtras {
    // The same extras as the pro memo screens', so the floating memo opens either editor.
    public static final String EXTRA_MEMO_TEXT = AppConstants.EXTRA_MEMO_TEXT;
    public static final String EXTRA_MEMO_COLOR = AppConstants.EXTRA_MEMO_COLOR;
    public static final String EXTRA_DATA = "data";

    /**
     * MEMO_PREFS is the SharedPreferences file that the two keys below live in.
     */
    public static final String MEMO_PREFS = "memo";
    public static final String MEMO_PREF_TEXT = "memo_text";
    public static final String MEMO_PREF_COLOR = "memo_color";

    // The NOTEPAD store's tokens, which its migration decodes.
    public static final String SINGLE_QUOTE_TOKEN = AppConstants.QUOTE_TOKEN;
    /**
     * These come from AppConstants, which FolderDatabase.unescape also reads, so both sides always
     * agree on the tokens.
     */
    public static final String DOUBLE_QUOTE_TOKEN = AppConstants.DQUOTE_TOKEN;
    public static final String SEMICOLON_TOKEN = AppConstants.SEMICOLON_TOKEN;
}
