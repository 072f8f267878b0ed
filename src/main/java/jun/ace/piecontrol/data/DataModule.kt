/*
 * Hilt module for the app-wide singletons. It provides one preferences DataStore stored in the
 * file "settings" and a CommonRepository built from that store and the pie item DAO of
 * PieDatabase's instance.
 */
package jun.ace.piecontrol.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Provides the settings store and the repositories built on the databases. */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    /**
     * Singleton scope matters here: DataStore allows only one active instance per file in a
     * process, so a second store on "settings" would fail when read.
     */
    @Provides
    @Singleton
    fun dataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }

    @Provides
    @Singleton
    fun commonRepository(@ApplicationContext context: Context, dataStore: DataStore<Preferences>): CommonRepository =
        CommonRepository(dataStore, PieDatabase.getInstance(context).getPieItemDao())
}
