package searchdao;

import androidx.room.Dao;

/** The search-history table's DAO: no screen of the program reads or writes it yet. */
@Dao
public interface SearchHistoryDao {
}
