package jun.ace.piecontrol.data

import android.content.Context
import androidx.room.RoomDatabase

/** Runs when the app_data database file is first created. */
class PieDatabaseCallback(private val context: Context) : RoomDatabase.Callback()
