package searchdao;

import androidx.room.RoomDatabase;

/** SearchHistoryDao over room-runtime, written by hand. */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    /**
     * db is not kept; the interface has no methods.
     */
    public SearchHistoryDaoImpl(RoomDatabase db) {
    }
}
