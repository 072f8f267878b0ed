/*
 * Implements the Room database for a single `apps` table. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, checks and opens that table, and hands it to the SQLite
 * open-helper factory from the configuration. Opening stores the handle and starts the
 * InvalidationTracker over `apps` before any user callback runs. clearAllTables empties the table
 * inside a transaction, then checkpoints the WAL and vacuums. getAppDao builds one AppsDaoImpl per
 * database instance on first use and caches it.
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

import dao.AppsDao;
import dao.AppsDaoImpl;

public final class AppsDatabase_Impl extends AppsDatabase {
  /**
   * Cached DAO, filled by getAppDao(); volatile so a thread that reads it outside the lock sees
   * the instance another thread stored under the lock.
   */
  public volatile AppsDao _appsDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only the table named in the call, so
    // a table added to createAllTables() needs its name added here before its writes notify
    // observers.
    HashMap<String, String> shadowTables = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTables, viewTables, "apps");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread() is called both before and inside the try, so its check runs before a connection is taken
    // and again around the transaction.
    assertNotMainThread();
    // The connection is taken before the try, so if getting it throws, the finally block never
    // runs and endTransaction() is never called without a beginTransaction().
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      assertNotMainThread();
      beginTransaction();
      _db.execSQL("DELETE FROM `apps`");
      // setTransactionSuccessful() runs only when the DELETE succeeds; a failure reaches finally without it, so endTransaction() then
      // ends the transaction without marking it done.
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions back into the
      // main database file; the cursor from query() is closed at once because its rows are not
      // read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when the connection is no
      // longer in one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; RoomOpenHelper calls back into this delegate to create,
    // drop, check and open the schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Seven columns, each NOT NULL, with id as the AUTOINCREMENT primary key;
        // onValidateSchema() describes the same seven, and any change here must be made there too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `pkName` TEXT NOT NULL, `launchName` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to RoomOpenHelper; a mismatch makes the stored
        // schema look foreign.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f7a964a94688dc064949360b3bd33f5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping only `apps` leaves room_master_table behind, and createAllTables() rewrites its row later.
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
        if (AppsDatabase_Impl.this.mCallbacks != null) {
          int _size = AppsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be present
            Objects.requireNonNull(AppsDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppsDatabase_Impl.this.mCallbacks != null) {
          int _size = AppsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker() and the callbacks run, so anything they trigger already
        // has the open database.
        AppsDatabase_Impl.this.mDatabase = _db;
        AppsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // A null mCallbacks means no callbacks were registered; otherwise each receives onOpen in
        // list order.
        if (AppsDatabase_Impl.this.mCallbacks != null) {
          int _size = AppsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration changes tables, so none fire against tables
        // being rebuilt.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 7 matches the seven columns put below; each Column gives name, type, NOT
        // NULL, and its position in the primary key, 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(7);
        _columnsApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsApps.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsApps.put("pkName", new TableInfo.Column("pkName", "TEXT", true, 0, null, 1));
        _columnsApps.put("launchName", new TableInfo.Column("launchName", "TEXT", true, 0, null, 1));
        _columnsApps.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        _columnsApps.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsApps.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        // A mismatch is returned as a false result that carries the expected and found layouts,
        // rather than thrown here; RoomOpenHelper decides what follows.
        if (! _infoApps.equals(_existingApps)) {
          return new RoomOpenHelper.ValidationResult(false, "apps(jun.ace.piecontrol.data.App).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "2f7a964a94688dc064949360b3bd33f5", "dc02b4119dcb7550dc2b5f2ce07a4fae");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked before the SQLite configuration is built; the name is passed through
    // as given, null included.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry for the only DAO, with an empty list, so AppsDao requires no type converter.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AppsDao getAppDao() {
    // Double-checked locking: the unlocked read serves the cached case, and the second null check
    // inside the lock stops two threads that both saw null from building two DAOs.
    if (_appsDao != null) {
      return _appsDao;
    } else {
      synchronized(this) {
        if(_appsDao == null) {
          _appsDao = new AppsDaoImpl(this);
        }
        return _appsDao;
      }
    }
  }
}
