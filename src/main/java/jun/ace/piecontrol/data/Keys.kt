package jun.ace.piecontrol.data

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

/** The program's settings, kept in DataStore. */
object Keys {
    /** Corner pie on (read with default true). */
    val CORNER = booleanPreferencesKey("corner")
    /** Side pie on (read with default false). */
    val SIDE = booleanPreferencesKey("side")
    /**
     * These names are the stored identifiers; renaming one loses the value saved under it.
     */
    val IS_GUIDE = booleanPreferencesKey("is_guide")
    val GUIDE_SETTINGS = booleanPreferencesKey("guide_settings")
    val BADGE_COUNT = intPreferencesKey("badge_count")
    val IS_LABEL = booleanPreferencesKey("is_label")
    val IS_LABEL_OTHER = booleanPreferencesKey("is_label_other")
    val TOOL_COLOR = intPreferencesKey("tool_color")
}
