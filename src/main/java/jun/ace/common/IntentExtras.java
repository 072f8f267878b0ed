package jun.ace.common;

import jun.ace.piecontrolpro.AppConstants;

/**
 * Intent extras, preference names and store tokens of the memo screens. The older names of the
 * same things (jun.ace.config) hold the same values.
 */
public class IntentExtras {
    // The same extras as the pro memo screens', so the floating memo opens either editor.
    public static final String EXTRA_MEMO_TEXT = AppConstants.EXTRA_MEMO_TEXT;
    public static final String EXTRA_MEMO_COLOR = AppConstants.EXTRA_MEMO_COLOR;
    public static final String EXTRA_DATA = "data";

    public static final String PREF_NAME = "memo";
    public static final String PREF_KEY_MEMO = "memo_text";
    public static final String MEMO_PREF_COLOR = "memo_color";

    // The NOTEPAD store's tokens, which its migration decodes.
    public static final String ESCAPED_SINGLE_QUOTE = AppConstants.QUOTE_TOKEN;
    public static final String ESCAPED_DOUBLE_QUOTE = AppConstants.DQUOTE_TOKEN;
    public static final String ESCAPED_SEMICOLON = AppConstants.SEMICOLON_TOKEN;

    public static final String MEMO_TEXT = EXTRA_MEMO_TEXT;
    public static final String MEMO_COLOR = EXTRA_MEMO_COLOR;
    public static final String MEMO_PREFS = PREF_NAME;
    public static final String MEMO_PREF_TEXT = PREF_KEY_MEMO;
    public static final String SINGLE_QUOTE_TOKEN = ESCAPED_SINGLE_QUOTE;
    public static final String DOUBLE_QUOTE_TOKEN = ESCAPED_DOUBLE_QUOTE;
    public static final String SEMICOLON_TOKEN = ESCAPED_SEMICOLON;
}
