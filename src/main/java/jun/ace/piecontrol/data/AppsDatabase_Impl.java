package jun.ace.piecontrol.data;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import o1.f_2;
import o1.n_2;
import o1.u_2;

import dao.AppsDao;
import dao.AppsDaoImpl;

/**
 * Database with the single table `apps`, reached through one lazily built DAO.
 */
public final class AppsDatabase_Impl extends AppsDatabase {
  /**
   * Volatile so that the unsynchronized first check in getAppDao sees a fully built instance.
   */
  public volatile AppsDao _appsDao;

  @Override
  public n_2 d() {
    // No shadow or view tables, so both maps stay empty.
    HashMap<String, String> shadowTables = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, shadowTables, viewTables, "apps");
  }

  @Override
  public void c() {
    // a() is called both before and inside the try, so its check runs before a connection is taken
    // and again around the transaction.
    a();
    final s1.a_2 _db = d.Q();
    try {
      a();
      h();
      // The DELETE leaves the table and its schema in place, so only rows are removed.
      _db.k("DELETE FROM `apps`");
      // m() runs only when the DELETE succeeds; a failure reaches finally without it, so i() then
      // ends the transaction without marking it done.
      m();
    } finally {
      i();
      // The checkpoint follows the transaction's end, so deleted pages leave the write-ahead log
      // before VACUUM.
      _db.S("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.v()) {
        _db.k("VACUUM");
      }
    }
  }

  @Override
  public s1.b_2 e(o1.f_2 configuration) {
    // The 1 passed here is the schema version; changing a table means raising it together with
    // both hashes below.
    final u_2 _openCallback = new u_2(configuration, new u_2.a_2(1) {
      @Override
      public void a(s1.a_2 _db) {
        _db.k("CREATE TABLE IF NOT EXISTS `apps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `pkName` TEXT NOT NULL, `launchName` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL)");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to u_2; a mismatch makes the stored
        // schema look foreign.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f7a964a94688dc064949360b3bd33f5')");
      }

      @Override
      public void b(s1.a_2 _db) {
        // Dropping only `apps` leaves room_master_table behind, and a() rewrites its row later.
        _db.k("DROP TABLE IF EXISTS `apps`");
        if (AppsDatabase_Impl.this.h != null) {
          int _size = AppsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be present
            Objects.requireNonNull(AppsDatabase_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void c(s1.a_2 _db) {
        if (AppsDatabase_Impl.this.h != null) {
          int _size = AppsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppsDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(s1.a_2 _db) {
        // The handle is stored before j() and the callbacks run, so anything they trigger already
        // has the open database.
        AppsDatabase_Impl.this.a = _db;
        AppsDatabase_Impl.this.j(_db);
        if (AppsDatabase_Impl.this.h != null) {
          int _size = AppsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppsDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void f(s1.a_2 _db) {
        q1.c_2.a(_db);
      }

      @Override
      public u_2.b_2 g(s1.a_2 _db) {
        final HashMap<String, q1.d_2.a_2> _columnsApps = new HashMap<String, q1.d_2.a_2>(7);
        // The 1 marks `id` as the primary key and true marks NOT NULL; both must agree with the
        // CREATE statement, or the check below fails.
        _columnsApps.put("id", new q1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsApps.put("name", new q1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsApps.put("pkName", new q1.d_2.a_2("pkName", "TEXT", true, 0, null, 1));
        _columnsApps.put("launchName", new q1.d_2.a_2("launchName", "TEXT", true, 0, null, 1));
        _columnsApps.put("imageUrl", new q1.d_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
        _columnsApps.put("type", new q1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsApps.put("color", new q1.d_2.a_2("color", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysApps = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesApps = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoApps = new q1.d_2("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final q1.d_2 _existingApps = q1.d_2.a(_db, "apps");
        // Any difference in columns, types, nullability or keys from the live table returns false,
        // and the message shows both shapes.
        if (! _infoApps.equals(_existingApps)) {
          return new u_2.b_2(false, "apps(jun.ace.piecontrol.data.App).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        return new u_2.b_2(true, null);
      }

      @Override
      public void e(s1.a_2 _db) {
      }
    }, "2f7a964a94688dc064949360b3bd33f5", "dc02b4119dcb7550dc2b5f2ce07a4fae");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Only the context is required; a null name is passed on unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final s1.b_2.b_3 _sqliteConfig = new s1.b_2.b_3(_context, _name, _openCallback, false);
    final s1.b_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> f() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AppsDao getAppDao() {
    if (_appsDao != null) {
      return _appsDao;
    } else {
      // Double-checked locking: the second null check stops two threads from each building a DAO.
      synchronized(this) {
        if(_appsDao == null) {
          _appsDao = new AppsDaoImpl(this);
        }
        return _appsDao;
      }
    }
  }
}
