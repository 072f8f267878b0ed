/*
 * Implements the Room database that holds five tables: pieItem, pieSettingItem, folderItem,
 * searchHistory and notiMemo. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops, checks and opens all five, and passes it to the SQLite open-helper factory from the
 * configuration. onOpen stores the handle and starts the InvalidationTracker over the same five
 * tables before user callbacks run. clearAllTables empties every table in one transaction, then
 * checkpoints the WAL and vacuums. Each DAO getter builds its implementation on first use, with
 * the database instance as the lock, and caches it in a volatile field.
 */
package jun.ace.piecontrol.data;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.FolderDao;
import dao.FolderDaoImpl;
import dao.PieItemDao;
import dao.PieItemDaoImpl;
import dao.PieSettingDao;
import dao.PieSettingDaoImpl;

import searchdao.SearchHistoryDao;
import searchdao.SearchHistoryDaoImpl;

import memodao.MemoDao;
import memodao.NotiMemoDaoImpl;

public final class PieDatabase_Impl extends PieDatabase {
  /**
   * Each of the five cached DAO fields below belongs to one getter, which fills it under the
   * instance lock; volatile lets later unlocked reads see the stored instance.
   */
  public volatile PieItemDao _pieItemDao;

  public volatile PieSettingDao _pieSettingDao;

  public volatile FolderDao _folderDao;

  public volatile SearchHistoryDao _searchHistoryDao;

  /**
   * Named after the notiMemo table, but typed as MemoDao.
   */
  public volatile MemoDao _notiMemoDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so only the five named tables are tracked.
    HashMap<String, String> shadowTables = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The table names listed here must match the CREATE statements in createAllTables(); a name missing from
    // this list is not covered by the InvalidationTracker.
    return new InvalidationTracker(this, shadowTables, viewTables, "pieItem", "pieSettingItem", "folderItem", "searchHistory", "notiMemo");
  }

  @Override
  public void clearAllTables() {
    assertNotMainThread();
    // The connection is taken before the try: if getting it throws, the finally block never runs,
    // so endTransaction() is not reached without a matching beginTransaction().
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // All five deletes share one transaction. If the folderItem delete throws, for example,
      // setTransactionSuccessful() is skipped and endTransaction() rolls back the pieItem and
      // pieSettingItem deletes too, so the tables are never left half cleared. onValidateSchema()
      // declares no foreign keys, so the order of the deletes has no constraint to respect.
      _db.execSQL("DELETE FROM `pieItem`");
      _db.execSQL("DELETE FROM `pieSettingItem`");
      _db.execSQL("DELETE FROM `folderItem`");
      _db.execSQL("DELETE FROM `searchHistory`");
      _db.execSQL("DELETE FROM `notiMemo`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main
      // database file; the returned cursor is closed unread.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only once the connection is no
      // longer in one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; the first string after the delegate must equal the
    // identity value createAllTables() writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each pieItem column has a matching Long column, and all 24 must appear in the check in
        // onValidateSchema().
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pieItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `area` INTEGER NOT NULL, `level` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageUrl2` TEXT NOT NULL, `imageUrl3` TEXT NOT NULL, `imageUrl4` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `color2` INTEGER NOT NULL, `nameLong` TEXT NOT NULL, `launchNameLong1` TEXT NOT NULL, `launchNameLong2` TEXT NOT NULL, `imageUrlLong` TEXT NOT NULL, `imageUrlLong2` TEXT NOT NULL, `imageUrlLong3` TEXT NOT NULL, `imageUrlLong4` TEXT NOT NULL, `typeLong` INTEGER NOT NULL, `colorLong` INTEGER NOT NULL, `colorLong2` INTEGER NOT NULL)");
        // Fifteen NOT NULL columns, matching the fifteen onValidateSchema() expects for
        // pieSettingItem.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pieSettingItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `name2` TEXT NOT NULL, `name3` TEXT NOT NULL, `name4` TEXT NOT NULL, `name5` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageUrl2` TEXT NOT NULL, `imageUrl3` TEXT NOT NULL, `imageUrl4` TEXT NOT NULL, `imageUrl5` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL)");
        // folderId is a plain INTEGER with no foreign key, so the database itself does not link a
        // folderItem row to any other row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folderItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `color2` INTEGER NOT NULL)");
        // keyword is the primary key and there is no id column, so each keyword can be stored in
        // at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // contents is the primary key, so two memos with identical text cannot exist as separate
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notiMemo` (`contents` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`contents`))");
        // room_master_table holds one row, id 42, whose identity value RoomOpenHelper reads back
        // when it opens the database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a818e1bd01b464b285cfa54250d0d955')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped; room_master_table stays, and createAllTables()
        // replaces its row later.
        _db.execSQL("DROP TABLE IF EXISTS `pieItem`");
        _db.execSQL("DROP TABLE IF EXISTS `pieSettingItem`");
        _db.execSQL("DROP TABLE IF EXISTS `folderItem`");
        _db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `notiMemo`");
        if (PieDatabase_Impl.this.mCallbacks != null) {
          int _size = PieDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be present
            Objects.requireNonNull(PieDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks get onCreate only after the delegate has created the tables; a null mCallbacks
        // means none were registered.
        if (PieDatabase_Impl.this.mCallbacks != null) {
          int _size = PieDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PieDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker() and the callbacks run, so they see the open database.
        PieDatabase_Impl.this.mDatabase = _db;
        PieDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Each registered callback receives onOpen in list order, after the tracker has been
        // started.
        if (PieDatabase_Impl.this.mCallbacks != null) {
          int _size = PieDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PieDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration so none fire while tables are being
        // changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Tables are checked in creation order and the method returns at the first mismatch, so if
        // pieItem passes but folderItem differs, the result names folderItem and searchHistory and
        // notiMemo are never read. The capacity 24 matches the columns put below.
        final HashMap<String, TableInfo.Column> _columnsPieItem = new HashMap<String, TableInfo.Column>(24);
        // Each Column gives name, type, NOT NULL, and its position in the primary key; id alone
        // has position 1, and every other column has 0.
        _columnsPieItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPieItem.put("area", new TableInfo.Column("area", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchName1", new TableInfo.Column("launchName1", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchName2", new TableInfo.Column("launchName2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl2", new TableInfo.Column("imageUrl2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl3", new TableInfo.Column("imageUrl3", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl4", new TableInfo.Column("imageUrl4", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("color2", new TableInfo.Column("color2", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("nameLong", new TableInfo.Column("nameLong", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchNameLong1", new TableInfo.Column("launchNameLong1", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchNameLong2", new TableInfo.Column("launchNameLong2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong", new TableInfo.Column("imageUrlLong", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong2", new TableInfo.Column("imageUrlLong2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong3", new TableInfo.Column("imageUrlLong3", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong4", new TableInfo.Column("imageUrlLong4", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("typeLong", new TableInfo.Column("typeLong", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("colorLong", new TableInfo.Column("colorLong", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("colorLong2", new TableInfo.Column("colorLong2", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPieItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPieItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPieItem = new TableInfo("pieItem", _columnsPieItem, _foreignKeysPieItem, _indicesPieItem);
        // TableInfo.read describes the table as it exists in the open database; equals then
        // compares it with the description built above.
        final TableInfo _existingPieItem = TableInfo.read(_db, "pieItem");
        if (! _infoPieItem.equals(_existingPieItem)) {
          // The message names the table and its entity class, followed by the expected and found
          // layouts.
          return new RoomOpenHelper.ValidationResult(false, "pieItem(jun.ace.piecontrol.data.PieItem).\n"
                  + " Expected:\n" + _infoPieItem + "\n"
                  + " Found:\n" + _existingPieItem);
        }
        // Capacity 15 matches the fifteen pieSettingItem columns; again only id is part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsPieSettingItem = new HashMap<String, TableInfo.Column>(15);
        _columnsPieSettingItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPieSettingItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name2", new TableInfo.Column("name2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name3", new TableInfo.Column("name3", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name4", new TableInfo.Column("name4", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name5", new TableInfo.Column("name5", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("launchName1", new TableInfo.Column("launchName1", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("launchName2", new TableInfo.Column("launchName2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl2", new TableInfo.Column("imageUrl2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl3", new TableInfo.Column("imageUrl3", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl4", new TableInfo.Column("imageUrl4", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl5", new TableInfo.Column("imageUrl5", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsPieSettingItem.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPieSettingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPieSettingItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPieSettingItem = new TableInfo("pieSettingItem", _columnsPieSettingItem, _foreignKeysPieSettingItem, _indicesPieSettingItem);
        final TableInfo _existingPieSettingItem = TableInfo.read(_db, "pieSettingItem");
        if (! _infoPieSettingItem.equals(_existingPieSettingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "pieSettingItem(jun.ace.piecontrol.data.PieSettingItem).\n"
                  + " Expected:\n" + _infoPieSettingItem + "\n"
                  + " Found:\n" + _existingPieSettingItem);
        }
        // Ten folderItem columns, with folderId and position stored as ordinary NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsFolderItem = new HashMap<String, TableInfo.Column>(10);
        _columnsFolderItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFolderItem.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("launchName1", new TableInfo.Column("launchName1", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("launchName2", new TableInfo.Column("launchName2", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("color2", new TableInfo.Column("color2", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderItem = new TableInfo("folderItem", _columnsFolderItem, _foreignKeysFolderItem, _indicesFolderItem);
        final TableInfo _existingFolderItem = TableInfo.read(_db, "folderItem");
        if (! _infoFolderItem.equals(_existingFolderItem)) {
          return new RoomOpenHelper.ValidationResult(false, "folderItem(jun.ace.piecontrol.data.FolderItem).\n"
                  + " Expected:\n" + _infoFolderItem + "\n"
                  + " Found:\n" + _existingFolderItem);
        }
        // keyword carries key position 1, matching the PRIMARY KEY(`keyword`) clause in
        // createAllTables().
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
        _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("searchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "searchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "searchHistory(jun.ace.piecontrol.search.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // contents carries key position 1, matching PRIMARY KEY(`contents`) in createAllTables().
        final HashMap<String, TableInfo.Column> _columnsNotiMemo = new HashMap<String, TableInfo.Column>(2);
        _columnsNotiMemo.put("contents", new TableInfo.Column("contents", "TEXT", true, 1, null, 1));
        _columnsNotiMemo.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotiMemo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotiMemo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotiMemo = new TableInfo("notiMemo", _columnsNotiMemo, _foreignKeysNotiMemo, _indicesNotiMemo);
        final TableInfo _existingNotiMemo = TableInfo.read(_db, "notiMemo");
        if (! _infoNotiMemo.equals(_existingNotiMemo)) {
          return new RoomOpenHelper.ValidationResult(false, "notiMemo(jun.ace.piecontrol.notimemo.NotiMemo).\n"
                  + " Expected:\n" + _infoNotiMemo + "\n"
                  + " Found:\n" + _existingNotiMemo);
        }
        // Reached only when all five tables match their descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a818e1bd01b464b285cfa54250d0d955", "6d84a57a4de612b9ee244e24c40e9ce0");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked before the SQLite configuration is built; the name is passed through
    // as given, null included.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory from the configuration chooses the concrete helper, which is given _openCallback
    // to run on create, migrate and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO, each with an empty list, so none of the five DAOs requires a type
    // converter.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PieItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(PieSettingDao.class, Collections.emptyList());
    _typeConvertersMap.put(FolderDao.class, Collections.emptyList());
    _typeConvertersMap.put(SearchHistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(MemoDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * getPieItemDao returns the pieItem DAO.
   */
  @Override
  public PieItemDao getPieItemDao() {
    // Double-checked locking: the unlocked read serves the cached case, and the second null check
    // inside the lock stops two threads that both saw null from building two DAOs. All five
    // getters lock on this same instance, so a first build in one getter briefly blocks a first
    // build in another.
    if (_pieItemDao != null) {
      return _pieItemDao;
    } else {
      synchronized(this) {
        if(_pieItemDao == null) {
          _pieItemDao = new PieItemDaoImpl(this);
        }
        return _pieItemDao;
      }
    }
  }

  /**
   * getPieSettingDao returns the pieSetting DAO.
   */
  @Override
  public PieSettingDao getPieSettingDao() {
    // Same pattern as getPieItemDao(), caching in _pieSettingDao.
    if (_pieSettingDao != null) {
      return _pieSettingDao;
    } else {
      synchronized(this) {
        if(_pieSettingDao == null) {
          _pieSettingDao = new PieSettingDaoImpl(this);
        }
        return _pieSettingDao;
      }
    }
  }

  /**
   * getFolderDao returns the folder DAO.
   */
  @Override
  public FolderDao getFolderDao() {
    // Same pattern, caching in _folderDao.
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDaoImpl(this);
        }
        return _folderDao;
      }
    }
  }

  /**
   * getSearchHistoryDao returns the search-history DAO.
   */
  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Same pattern, caching in _searchHistoryDao.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  /**
   * getMemoDao returns the memo DAO, built as NotiMemoDaoImpl.
   */
  @Override
  public MemoDao getMemoDao() {
    // Same pattern, caching in _notiMemoDao.
    if (_notiMemoDao != null) {
      return _notiMemoDao;
    } else {
      synchronized(this) {
        if(_notiMemoDao == null) {
          _notiMemoDao = new NotiMemoDaoImpl(this);
        }
        return _notiMemoDao;
      }
    }
  }
}
