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

/**
 * Database over five tables: pie items, pie settings, folder items, search history and
 * notification memos.
 */
public final class PieDatabase_Impl extends PieDatabase {
  /**
   * All five DAO fields are volatile for the same double-checked locking used in each getter.
   */
  public volatile PieItemDao _pieItemDao;

  public volatile PieSettingDao _pieSettingDao;

  public volatile FolderDao _folderDao;

  public volatile SearchHistoryDao _searchHistoryDao;

  public volatile MemoDao _notiMemoDao;

  @Override
  public n_2 d() {
    HashMap<String, String> shadowTables = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The table names listed here must match the CREATE statements in a(); a name missing from
    // this list is not covered by n_2.
    return new n_2(this, shadowTables, viewTables, "pieItem", "pieSettingItem", "folderItem", "searchHistory", "notiMemo");
  }

  @Override
  public s1.b_2 e(o1.f_2 configuration) {
    final u_2 _openCallback = new u_2(configuration, new u_2.a_2(1) {
      @Override
      public void a(s1.a_2 _db) {
        // Each pieItem column has a matching Long column, and all 24 must appear in the check in
        // g().
        _db.k("CREATE TABLE IF NOT EXISTS `pieItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `area` INTEGER NOT NULL, `level` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageUrl2` TEXT NOT NULL, `imageUrl3` TEXT NOT NULL, `imageUrl4` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `color2` INTEGER NOT NULL, `nameLong` TEXT NOT NULL, `launchNameLong1` TEXT NOT NULL, `launchNameLong2` TEXT NOT NULL, `imageUrlLong` TEXT NOT NULL, `imageUrlLong2` TEXT NOT NULL, `imageUrlLong3` TEXT NOT NULL, `imageUrlLong4` TEXT NOT NULL, `typeLong` INTEGER NOT NULL, `colorLong` INTEGER NOT NULL, `colorLong2` INTEGER NOT NULL)");
        _db.k("CREATE TABLE IF NOT EXISTS `pieSettingItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `name2` TEXT NOT NULL, `name3` TEXT NOT NULL, `name4` TEXT NOT NULL, `name5` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageUrl2` TEXT NOT NULL, `imageUrl3` TEXT NOT NULL, `imageUrl4` TEXT NOT NULL, `imageUrl5` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL)");
        _db.k("CREATE TABLE IF NOT EXISTS `folderItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `launchName1` TEXT NOT NULL, `launchName2` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, `color` INTEGER NOT NULL, `color2` INTEGER NOT NULL)");
        // keyword is the primary key, so a second row with the same keyword conflicts instead of
        // adding a duplicate.
        _db.k("CREATE TABLE IF NOT EXISTS `searchHistory` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // contents is the primary key, so two memos with the same text cannot both be stored.
        _db.k("CREATE TABLE IF NOT EXISTS `notiMemo` (`contents` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`contents`))");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value 42 fixes a single row, so INSERT OR REPLACE overwrites the stored hash instead
        // of adding rows.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a818e1bd01b464b285cfa54250d0d955')");
      }

      @Override
      public void b(s1.a_2 _db) {
        // Drops only the five data tables and leaves room_master_table in place.
        _db.k("DROP TABLE IF EXISTS `pieItem`");
        _db.k("DROP TABLE IF EXISTS `pieSettingItem`");
        _db.k("DROP TABLE IF EXISTS `folderItem`");
        _db.k("DROP TABLE IF EXISTS `searchHistory`");
        _db.k("DROP TABLE IF EXISTS `notiMemo`");
        if (PieDatabase_Impl.this.h != null) {
          int _size = PieDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            // every registered callback must be present
            Objects.requireNonNull(PieDatabase_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void c(s1.a_2 _db) {
        if (PieDatabase_Impl.this.h != null) {
          int _size = PieDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PieDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(s1.a_2 _db) {
        // The handle is stored before j() and the callbacks run, so they see the open database.
        PieDatabase_Impl.this.a = _db;
        PieDatabase_Impl.this.j(_db);
        if (PieDatabase_Impl.this.h != null) {
          int _size = PieDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PieDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void f(s1.a_2 _db) {
        q1.c_2.a(_db);
      }

      @Override
      public u_2.b_2 g(s1.a_2 _db) {
        // Capacity 24 matches the pieItem column count, so the map never resizes while it is
        // filled.
        final HashMap<String, q1.d_2.a_2> _columnsPieItem = new HashMap<String, q1.d_2.a_2>(24);
        // Only id carries 1 as its primary-key position; every other column carries 0.
        _columnsPieItem.put("id", new q1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPieItem.put("area", new q1.d_2.a_2("area", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("level", new q1.d_2.a_2("level", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("position", new q1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("name", new q1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchName1", new q1.d_2.a_2("launchName1", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchName2", new q1.d_2.a_2("launchName2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl", new q1.d_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl2", new q1.d_2.a_2("imageUrl2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl3", new q1.d_2.a_2("imageUrl3", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrl4", new q1.d_2.a_2("imageUrl4", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("type", new q1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("color", new q1.d_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("color2", new q1.d_2.a_2("color2", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("nameLong", new q1.d_2.a_2("nameLong", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchNameLong1", new q1.d_2.a_2("launchNameLong1", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("launchNameLong2", new q1.d_2.a_2("launchNameLong2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong", new q1.d_2.a_2("imageUrlLong", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong2", new q1.d_2.a_2("imageUrlLong2", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong3", new q1.d_2.a_2("imageUrlLong3", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("imageUrlLong4", new q1.d_2.a_2("imageUrlLong4", "TEXT", true, 0, null, 1));
        _columnsPieItem.put("typeLong", new q1.d_2.a_2("typeLong", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("colorLong", new q1.d_2.a_2("colorLong", "INTEGER", true, 0, null, 1));
        _columnsPieItem.put("colorLong2", new q1.d_2.a_2("colorLong2", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysPieItem = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesPieItem = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoPieItem = new q1.d_2("pieItem", _columnsPieItem, _foreignKeysPieItem, _indicesPieItem);
        final q1.d_2 _existingPieItem = q1.d_2.a(_db, "pieItem");
        // Tables are checked in order and the first mismatch returns at once, so later tables go
        // unchecked in that pass.
        if (! _infoPieItem.equals(_existingPieItem)) {
          return new u_2.b_2(false, "pieItem(jun.ace.piecontrol.data.PieItem).\n"
                  + " Expected:\n" + _infoPieItem + "\n"
                  + " Found:\n" + _existingPieItem);
        }
        // Capacity 15 matches the pieSettingItem column count.
        final HashMap<String, q1.d_2.a_2> _columnsPieSettingItem = new HashMap<String, q1.d_2.a_2>(15);
        _columnsPieSettingItem.put("id", new q1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPieSettingItem.put("name", new q1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name2", new q1.d_2.a_2("name2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name3", new q1.d_2.a_2("name3", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name4", new q1.d_2.a_2("name4", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("name5", new q1.d_2.a_2("name5", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("launchName1", new q1.d_2.a_2("launchName1", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("launchName2", new q1.d_2.a_2("launchName2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl", new q1.d_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl2", new q1.d_2.a_2("imageUrl2", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl3", new q1.d_2.a_2("imageUrl3", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl4", new q1.d_2.a_2("imageUrl4", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("imageUrl5", new q1.d_2.a_2("imageUrl5", "TEXT", true, 0, null, 1));
        _columnsPieSettingItem.put("type", new q1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsPieSettingItem.put("color", new q1.d_2.a_2("color", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysPieSettingItem = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesPieSettingItem = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoPieSettingItem = new q1.d_2("pieSettingItem", _columnsPieSettingItem, _foreignKeysPieSettingItem, _indicesPieSettingItem);
        final q1.d_2 _existingPieSettingItem = q1.d_2.a(_db, "pieSettingItem");
        if (! _infoPieSettingItem.equals(_existingPieSettingItem)) {
          return new u_2.b_2(false, "pieSettingItem(jun.ace.piecontrol.data.PieSettingItem).\n"
                  + " Expected:\n" + _infoPieSettingItem + "\n"
                  + " Found:\n" + _existingPieSettingItem);
        }
        // Capacity 10 matches the folderItem column count.
        final HashMap<String, q1.d_2.a_2> _columnsFolderItem = new HashMap<String, q1.d_2.a_2>(10);
        _columnsFolderItem.put("id", new q1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFolderItem.put("folderId", new q1.d_2.a_2("folderId", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("position", new q1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("name", new q1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("launchName1", new q1.d_2.a_2("launchName1", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("launchName2", new q1.d_2.a_2("launchName2", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("imageUrl", new q1.d_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
        _columnsFolderItem.put("type", new q1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("color", new q1.d_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsFolderItem.put("color2", new q1.d_2.a_2("color2", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysFolderItem = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesFolderItem = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoFolderItem = new q1.d_2("folderItem", _columnsFolderItem, _foreignKeysFolderItem, _indicesFolderItem);
        final q1.d_2 _existingFolderItem = q1.d_2.a(_db, "folderItem");
        if (! _infoFolderItem.equals(_existingFolderItem)) {
          return new u_2.b_2(false, "folderItem(jun.ace.piecontrol.data.FolderItem).\n"
                  + " Expected:\n" + _infoFolderItem + "\n"
                  + " Found:\n" + _existingFolderItem);
        }
        final HashMap<String, q1.d_2.a_2> _columnsSearchHistory = new HashMap<String, q1.d_2.a_2>(2);
        // keyword is TEXT with key position 1, which matches PRIMARY KEY(`keyword`).
        _columnsSearchHistory.put("keyword", new q1.d_2.a_2("keyword", "TEXT", true, 1, null, 1));
        _columnsSearchHistory.put("time", new q1.d_2.a_2("time", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysSearchHistory = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesSearchHistory = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoSearchHistory = new q1.d_2("searchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final q1.d_2 _existingSearchHistory = q1.d_2.a(_db, "searchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new u_2.b_2(false, "searchHistory(jun.ace.piecontrol.search.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, q1.d_2.a_2> _columnsNotiMemo = new HashMap<String, q1.d_2.a_2>(2);
        // contents is TEXT with key position 1, which matches PRIMARY KEY(`contents`).
        _columnsNotiMemo.put("contents", new q1.d_2.a_2("contents", "TEXT", true, 1, null, 1));
        _columnsNotiMemo.put("time", new q1.d_2.a_2("time", "INTEGER", true, 0, null, 1));
        final HashSet<q1.d_2.b_2> _foreignKeysNotiMemo = new HashSet<q1.d_2.b_2>(0);
        final HashSet<q1.d_2.d_3> _indicesNotiMemo = new HashSet<q1.d_2.d_3>(0);
        final q1.d_2 _infoNotiMemo = new q1.d_2("notiMemo", _columnsNotiMemo, _foreignKeysNotiMemo, _indicesNotiMemo);
        final q1.d_2 _existingNotiMemo = q1.d_2.a(_db, "notiMemo");
        if (! _infoNotiMemo.equals(_existingNotiMemo)) {
          return new u_2.b_2(false, "notiMemo(jun.ace.piecontrol.notimemo.NotiMemo).\n"
                  + " Expected:\n" + _infoNotiMemo + "\n"
                  + " Found:\n" + _existingNotiMemo);
        }
        // Success is returned only after all five tables match.
        return new u_2.b_2(true, null);
      }

      @Override
      public void e(s1.a_2 _db) {
      }
    }, "a818e1bd01b464b285cfa54250d0d955", "6d84a57a4de612b9ee244e24c40e9ce0");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Checked after the callback is built but before the helper is asked for, so a missing context
    // fails here.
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
    // None of the five DAOs use type converters, so each maps to an empty list.
    _typeConvertersMap.put(PieItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(PieSettingDao.class, Collections.emptyList());
    _typeConvertersMap.put(FolderDao.class, Collections.emptyList());
    _typeConvertersMap.put(SearchHistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(MemoDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * getSettingDao returns the pieItem DAO; the getter names do not follow the types they return,
   * so callers go by the return type.
   */
  @Override
  public PieItemDao getSettingDao() {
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
   * getItemDao returns the pieSetting DAO.
   */
  @Override
  public PieSettingDao getItemDao() {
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
   * getPieDao returns the folder DAO.
   */
  @Override
  public FolderDao getPieDao() {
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
   * getStatDao returns the search-history DAO.
   */
  @Override
  public SearchHistoryDao getStatDao() {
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
   * getHistoryDao returns the memo DAO, built as NotiMemoDaoImpl.
   */
  @Override
  public MemoDao getHistoryDao() {
    if (_notiMemoDao != null) {
      return _notiMemoDao;
    } else {
      synchronized(this) {
        if(_notiMemoDao == null) {
          // The lock on this is shared by all five getters, so building one DAO briefly holds up
          // the others.
          _notiMemoDao = new NotiMemoDaoImpl(this);
        }
        return _notiMemoDao;
      }
    }
  }
}
