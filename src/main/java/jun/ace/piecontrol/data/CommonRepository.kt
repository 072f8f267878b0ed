/*
 * Wraps the settings DataStore and the pie item DAO. observe maps each DataStore snapshot to one
 * key's value, getValue reads the current snapshot once with a fallback, save writes one key, and
 * updateItem passes an item to the DAO.
 */
package jun.ace.piecontrol.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import dao.PieItemDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The program's settings (DataStore) and its pie items. */
class CommonRepository(private val dataStore: DataStore<Preferences>, val dao: PieItemDao) {

    /**
     * Emits null while the key has never been saved.
     */
    fun <T> observe(key: Preferences.Key<T>): Flow<T?> = dataStore.data.map { it[key] }

    /**
     * A missing key yields the caller's default, so a boolean never saved and read with default
     * true comes back true.
     */
    suspend fun <T> getValue(key: Preferences.Key<T>, default: T): T = observe(key).first() ?: default

    suspend fun <T> save(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    fun updateItem(item: PieItem) {
        dao.update(item)
    }
}
