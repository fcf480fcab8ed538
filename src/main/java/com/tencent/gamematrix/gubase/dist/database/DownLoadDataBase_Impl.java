/*
 * Concrete database behind DownLoadDataBase. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates down_file, drops it on destructive migration, forwards lifecycle events to
 * registered callbacks and checks on open that the table on disk has the expected columns.
 * createInvalidationTracker watches down_file, and clearAllTables empties it. getDownFileDao
 * lazily creates a single DAO per database instance.
 */
package com.tencent.gamematrix.gubase.dist.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownLoadDataBase_Impl extends DownLoadDataBase {
  // volatile so the unlocked read in getDownFileDao sees a fully constructed DAO.
  private volatile DownFileDao _downFileDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to the delegate must equal the version declared on DownLoadDataBase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags must agree with the insert binding and with
        // onValidateSchema; primitive fields map to NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `down_file` (`id` INTEGER NOT NULL, `saveName` TEXT, `transformDirName` TEXT, `requestKey` TEXT, `downloadUrl` TEXT, `downloadPercentage` INTEGER NOT NULL, `transformPercentage` INTEGER NOT NULL, `fileMd5` TEXT, `originApkMd5` TEXT, `packageName` TEXT, `apkVersion` TEXT, `installMode` INTEGER NOT NULL, `state` INTEGER NOT NULL, `iconUrl` TEXT, `taskName` TEXT, `apkSize` REAL NOT NULL, `receiveSize` INTEGER NOT NULL, `finishload` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The string written here is the same one passed as the identity argument when the helper
        // is built, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cea51ebe9d850c239fe005f6255cd2b4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only down_file is dropped; room_master_table stays, and registered callbacks are then
        // told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `down_file`");
        // mCallbacks may be null when none were registered, hence the guard in each lifecycle
        // method.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned first so that the invalidation tracker and the callbacks run against a set
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table: 18 columns, where the fourth Column argument is the
        // primary-key position, so id has 1 and every other column 0.
        final HashMap<String, TableInfo.Column> _columnsDownFile = new HashMap<String, TableInfo.Column>(18);
        _columnsDownFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("saveName", new TableInfo.Column("saveName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("transformDirName", new TableInfo.Column("transformDirName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("requestKey", new TableInfo.Column("requestKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("downloadPercentage", new TableInfo.Column("downloadPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("transformPercentage", new TableInfo.Column("transformPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("originApkMd5", new TableInfo.Column("originApkMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("apkVersion", new TableInfo.Column("apkVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("installMode", new TableInfo.Column("installMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("taskName", new TableInfo.Column("taskName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("apkSize", new TableInfo.Column("apkSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("receiveSize", new TableInfo.Column("receiveSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownFile.put("finishload", new TableInfo.Column("finishload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownFile = new TableInfo("down_file", _columnsDownFile, _foreignKeysDownFile, _indicesDownFile);
        final TableInfo _existingDownFile = TableInfo.read(_db, "down_file");
        // Any difference in type, nullability, key or column set fails validation, and the message
        // includes both the expected and the found layout.
        if (! _infoDownFile.equals(_existingDownFile)) {
          return new RoomOpenHelper.ValidationResult(false, "down_file(com.tencent.gamematrix.gubase.dist.database.DownFileEntry).\n"
                  + " Expected:\n" + _infoDownFile + "\n"
                  + " Found:\n" + _existingDownFile);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cea51ebe9d850c239fe005f6255cd2b4", "057ee5f965be0e1c121b92e0b4f87c6c");
    // Builds the helper from the configured name and the callback above, using the factory
    // supplied in the builder configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only down_file is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "down_file");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because clearing and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row of down_file inside Room's own transaction, which is committed only
      // after this statement succeeds.
      _db.execSQL("DELETE FROM `down_file`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after commit; VACUUM is skipped while an outer transaction is
      // still open, because SQLite does not allow VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownFileDao getDownFileDao() {
    // Skips locking once the DAO exists; the synchronized re-check stops two threads from each
    // creating a DAO.
    if (_downFileDao != null) {
      return _downFileDao;
    } else {
      synchronized(this) {
        if(_downFileDao == null) {
          _downFileDao = new DownFileDao_Impl(this);
        }
        return _downFileDao;
      }
    }
  }
}
