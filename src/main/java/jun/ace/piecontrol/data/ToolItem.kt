package jun.ace.piecontrol.data

import androidx.annotation.DrawableRes

/** A tool a pie slot can run: its icon, its key (PieItem.launchName1 of a type-2 item) and label. */
data class ToolItem(@DrawableRes val icon: Int, val key: String, val label: String)
