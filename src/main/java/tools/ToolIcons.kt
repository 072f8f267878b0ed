package tools

import jun.ace.piecontrol.R

/** The icon of a tool item (PieItem type 2), by its key; 0 for an unknown key. */
fun getToolIconResource(key: String): Int = when (key) {
    "SEARCH" -> R.drawable.ic_search
    "VOICE_COMMAND" -> R.drawable.ic_voice
    "DIAL" -> R.drawable.ic_call
    "CALL_LOG" -> R.drawable.ic_call_log
    "CONTACTS" -> R.drawable.ic_contacts
    "NOTEPAD" -> R.drawable.ic_note_pad
    "CAMERA" -> R.drawable.ic_camera
    "VOLUME" -> R.drawable.ic_volume
    "NOTI_PANEL" -> R.drawable.ic_noti_panel
    "PAUSE_PIE_CONTROL" -> R.drawable.ic_pause
    "CAPTURE" -> R.drawable.ic_screenshot
    "POWER_MENU" -> R.drawable.ic_power_menu
    "HOME" -> R.drawable.ic_home
    "RECENT" -> R.drawable.ic_recent
    "BACK" -> R.drawable.ic_back
    "PREVIOUS" -> R.drawable.ic_previous
    "SPLIT_SCREEN" -> R.drawable.ic_split_screen
    "SCREEN_LOCK" -> R.drawable.ic_screen_lock
    else -> 0
}

/** The tool icon shown with labels on: the same icon set. */
fun getToolIconResourceWithLabel(key: String): Int = getToolIconResource(key)
