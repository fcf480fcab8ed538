/*
 * Implements DownFileDao against a RoomDatabase by mapping DownFileEntry fields to down_file
 * columns in both directions. The constructor builds three reusable statements once: an INSERT OR
 * REPLACE adapter, a delete-by-key adapter and a shared delete-by-id statement. Each write method
 * wraps one of them in a transaction that commits only after setTransactionSuccessful.
 * getAllDownFile runs a plain SELECT, looks up every column index by name and copies each cursor
 * row into a new entry. Every method first asserts it is not inside a suspending transaction, so
 * calling one from inside a suspending Room transaction fails that check.
 */
package com.tencent.gamematrix.gubase.dist.database;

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
  // Owns the connection and transactions; every adapter and statement below is bound to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownFileEntry> __insertionAdapterOfDownFileEntry;

  private final EntityDeletionOrUpdateAdapter<DownFileEntry> __deletionAdapterOfDownFileEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownFileById;

  public DownFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder order in the INSERT must match the bind indexes below, from 1 for id to 18 for
    // finishload; adding a column means editing the column list, the VALUES count and bind
    // together.
    this.__insertionAdapterOfDownFileEntry = new EntityInsertionAdapter<DownFileEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `down_file` (`id`,`saveName`,`transformDirName`,`requestKey`,`downloadUrl`,`downloadPercentage`,`transformPercentage`,`fileMd5`,`originApkMd5`,`packageName`,`apkVersion`,`installMode`,`state`,`iconUrl`,`taskName`,`apkSize`,`receiveSize`,`finishload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownFileEntry value) {
        // id is always bound, so an entry left at id 0 is stored under key 0 and, under REPLACE,
        // overwrites whatever row already had that key.
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so each nullable String column gets an explicit
        // bindNull branch.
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
        // Primitive ints need no null check; their columns are NOT NULL in the table definition.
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
        // The float is widened to double for the REAL column and read back with getFloat, so only
        // float precision survives a round trip.
        stmt.bindDouble(16, value.apkSize);
        stmt.bindLong(17, value.receiveSize);
        // SQLite has no boolean type, so finishload is stored as 1 or 0; getAllDownFile treats any
        // non-zero value as true.
        final int _tmp;
        _tmp = value.finishload ? 1 : 0;
        stmt.bindLong(18, _tmp);
      }
    };
    // Deletion matches on the primary key only; every other field of the passed entry is ignored.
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
    // One compiled statement is shared through acquire and release, so every caller must hand it
    // back in a finally block.
    this.__preparedStmtOfDeleteDownFileById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from down_file where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDownFile(DownFileEntry downFileEntry) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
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
  public void insertAll(DownFileEntry... downFileEntrys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries share one transaction: if the third of five fails, the first two are rolled
      // back as well.
      __insertionAdapterOfDownFileEntry.insert(downFileEntrys);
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
      // An entry whose id has no row deletes nothing and raises no error.
      __deletionAdapterOfDownFileEntry.handle(downFileEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownFileById(long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens, and the statement goes back to the shared pool
    // after endTransaction, even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownFileById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an absent id is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownFileById.release(_stmt);
    }
  }

  @Override
  public List<DownFileEntry> getAllDownFile() {
    final String _sql = "SELECT * FROM down_file";
    // Zero arguments because the SQL has no placeholders; the pooled query object is released in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction with no cancellation signal; false asks DBUtil not to copy the
    // cursor into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, so column order on disk does not matter, but a missing
      // column throws IllegalArgumentException.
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
      // getCount presizes the list; an empty table gives an empty list rather than null.
      final List<DownFileEntry> _result = new ArrayList<DownFileEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownFileEntry _item;
        _item = new DownFileEntry();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // A NULL column comes back as null, matching the bindNull branches on insert.
        _item.saveName = _cursor.getString(_cursorIndexOfSaveName);
        _item.transformDirName = _cursor.getString(_cursorIndexOfTransformDirName);
        _item.requestKey = _cursor.getString(_cursorIndexOfRequestKey);
        _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _item.downloadPercentage = _cursor.getInt(_cursorIndexOfDownloadPercentage);
        _item.transformPercentage = _cursor.getInt(_cursorIndexOfTransformPercentage);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        _item.originApkMd5 = _cursor.getString(_cursorIndexOfOriginApkMd5);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.apkVersion = _cursor.getString(_cursorIndexOfApkVersion);
        _item.installMode = _cursor.getInt(_cursorIndexOfInstallMode);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.taskName = _cursor.getString(_cursorIndexOfTaskName);
        // Read as float to mirror the double written by bind; a stored 12.5 comes back as 12.5f.
        _item.apkSize = _cursor.getFloat(_cursorIndexOfApkSize);
        _item.receiveSize = _cursor.getLong(_cursorIndexOfReceiveSize);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFinishload);
        _item.finishload = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps an exception during mapping
      // from leaking either.
      _cursor.close();
      _statement.release();
    }
  }
}
