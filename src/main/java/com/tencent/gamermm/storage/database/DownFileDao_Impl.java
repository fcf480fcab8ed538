/*
 * Backs DownFileDao with concrete statements against the down_file table. The constructor builds
 * three write helpers once: an insert-or-replace adapter, a delete-by-id adapter and a shared
 * delete statement. Each write runs in its own transaction and commits only if
 * setTransactionSuccessful is reached. Reads run a plain SELECT and copy each cursor row into a
 * new DownFileEntry by column name. The column order in the INSERT text must match the bind
 * indices, and both must match the fields of DownFileEntry.
 */
package com.tencent.gamermm.storage.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownFileDao_Impl implements DownFileDao {
  // All statements and transactions run on this database, and the same instance is handed to each
  // of the three helpers.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownFileEntry> __insertionAdapterOfDownFileEntry;

  private final EntityDeletionOrUpdateAdapter<DownFileEntry> __deletionAdapterOfDownFileEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownFileById;

  public DownFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Shared by insertAll and insertDownFile; bind fills the 18 placeholders from one entity at a
    // time.
    this.__insertionAdapterOfDownFileEntry = new EntityInsertionAdapter<DownFileEntry>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an entry whose id already exists replace the old row, and the 18 listed
        // columns are bound by position in bind below.
        return "INSERT OR REPLACE INTO `down_file` (`id`,`saveName`,`transformDirName`,`requestKey`,`downloadUrl`,`downloadPercentage`,`transformPercentage`,`fileMd5`,`originApkMd5`,`packageName`,`apkVersion`,`installMode`,`state`,`iconUrl`,`taskName`,`apkSize`,`receiveSize`,`finishload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownFileEntry value) {
        // Nullable String fields bind SQL NULL explicitly, while primitive fields are always bound
        // as numbers.
        stmt.bindLong(1, value.id);
        if (value.saveName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.saveName);
        }
        if (value.transformDirName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.transformDirName);
        }
        if (value.requestKey == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.requestKey);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.downloadUrl);
        }
        stmt.bindLong(6, value.downloadPercentage);
        stmt.bindLong(7, value.transformPercentage);
        if (value.fileMd5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fileMd5);
        }
        if (value.originApkMd5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.originApkMd5);
        }
        if (value.packageName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.packageName);
        }
        if (value.apkVersion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.apkVersion);
        }
        stmt.bindLong(12, value.installMode);
        stmt.bindLong(13, value.state);
        if (value.iconUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.iconUrl);
        }
        if (value.taskName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.taskName);
        }
        // apkSize is a float widened to double for binding, and the read path narrows it back with
        // getFloat.
        stmt.bindDouble(16, value.apkSize);
        stmt.bindLong(17, value.receiveSize);
        final int _tmp;
        // SQLite has no boolean type, so finishload is stored as 1 for true and 0 for false.
        _tmp = value.finishload ? 1 : 0;
        stmt.bindLong(18, _tmp);
      }
    };
    // Deletes by primary key only and ignores the entity's other fields; an id with no matching
    // row deletes nothing.
    this.__deletionAdapterOfDownFileEntry = new EntityDeletionOrUpdateAdapter<DownFileEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `down_file` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownFileEntry value) {
        stmt.bindLong(1, value.id);
      }
    };
    // deleteDownFileById acquires this single shared statement and releases it around each use.
    this.__preparedStmtOfDeleteDownFileById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from down_file where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(DownFileEntry... downFileEntries) {
    // Throws if the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entry is written inside one transaction, so a failure part way through rolls back
      // the whole batch.
      __insertionAdapterOfDownFileEntry.insert(downFileEntries);
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is always ended, and if an exception skipped setTransactionSuccessful, the
      // changes are rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertDownFile(DownFileEntry downFileEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownFileEntry.insert(downFileEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownFileEntry downFileEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownFileEntry.handle(downFileEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownFileById(long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts, and the statement handed out by acquire must
    // be returned with release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownFileById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the shared statement goes back even when
      // executeUpdateDelete throws.
      __preparedStmtOfDeleteDownFileById.release(_stmt);
    }
  }

  @Override
  public List<DownFileEntry> getAllDownFile() {
    final String _sql = "SELECT * FROM down_file";
    // The query has no parameters, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name and throws if the table lacks it, so a schema missing a
      // field fails here rather than filling wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "saveName");
      final int _cursorIndexOfTransformDirName = CursorUtil.getColumnIndexOrThrow(_cursor, "transformDirName");
      final int _cursorIndexOfRequestKey = CursorUtil.getColumnIndexOrThrow(_cursor, "requestKey");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfDownloadPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercentage");
      final int _cursorIndexOfTransformPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "transformPercentage");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfOriginApkMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "originApkMd5");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfApkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apkVersion");
      final int _cursorIndexOfInstallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "installMode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
      final int _cursorIndexOfApkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "apkSize");
      final int _cursorIndexOfReceiveSize = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveSize");
      final int _cursorIndexOfFinishload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishload");
      // Pre-sized to the row count; an empty table returns an empty list, not null.
      final List<DownFileEntry> _result = new ArrayList<DownFileEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownFileEntry _item;
        _item = new DownFileEntry();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSaveName;
        _tmpSaveName = _cursor.getString(_cursorIndexOfSaveName);
        _item.saveName = _tmpSaveName;
        final String _tmpTransformDirName;
        _tmpTransformDirName = _cursor.getString(_cursorIndexOfTransformDirName);
        _item.transformDirName = _tmpTransformDirName;
        final String _tmpRequestKey;
        _tmpRequestKey = _cursor.getString(_cursorIndexOfRequestKey);
        _item.requestKey = _tmpRequestKey;
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _item.downloadUrl = _tmpDownloadUrl;
        final int _tmpDownloadPercentage;
        _tmpDownloadPercentage = _cursor.getInt(_cursorIndexOfDownloadPercentage);
        _item.downloadPercentage = _tmpDownloadPercentage;
        final int _tmpTransformPercentage;
        _tmpTransformPercentage = _cursor.getInt(_cursorIndexOfTransformPercentage);
        _item.transformPercentage = _tmpTransformPercentage;
        final String _tmpFileMd5;
        _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        _item.fileMd5 = _tmpFileMd5;
        final String _tmpOriginApkMd5;
        _tmpOriginApkMd5 = _cursor.getString(_cursorIndexOfOriginApkMd5);
        _item.originApkMd5 = _tmpOriginApkMd5;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        final String _tmpApkVersion;
        _tmpApkVersion = _cursor.getString(_cursorIndexOfApkVersion);
        _item.apkVersion = _tmpApkVersion;
        final int _tmpInstallMode;
        _tmpInstallMode = _cursor.getInt(_cursorIndexOfInstallMode);
        _item.installMode = _tmpInstallMode;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.iconUrl = _tmpIconUrl;
        final String _tmpTaskName;
        _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
        _item.taskName = _tmpTaskName;
        final float _tmpApkSize;
        _tmpApkSize = _cursor.getFloat(_cursorIndexOfApkSize);
        _item.apkSize = _tmpApkSize;
        final long _tmpReceiveSize;
        _tmpReceiveSize = _cursor.getLong(_cursorIndexOfReceiveSize);
        _item.receiveSize = _tmpReceiveSize;
        final boolean _tmpFinishload;
        final int _tmp;
        // Any non-zero stored value reads back as true.
        _tmp = _cursor.getInt(_cursorIndexOfFinishload);
        _tmpFinishload = _tmp != 0;
        _item.finishload = _tmpFinishload;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
