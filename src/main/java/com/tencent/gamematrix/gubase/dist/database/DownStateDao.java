/*
 * Room queries over the down_state table: read all rows, insert with replace on conflict, update
 * and delete by primary key, and delete by an id value. Unlike DownFileDao it has an update, which
 * changes only rows whose id already exists.
 */
package com.tencent.gamematrix.gubase.dist.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownStateDao {
    @Query("SELECT * FROM down_state")
    List<DownStateEntry> getAllDownState();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDownState(DownStateEntry downStateEntry);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DownStateEntry... downStateEntrys);
    @Update
    void updateEntry(DownStateEntry... downStateEntrys);
    @Query("delete from down_state where id = :id")
    void deleteDownStateById(long id);
    @Delete
    void delete(DownStateEntry downStateEntry);
}
