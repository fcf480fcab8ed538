/*
 * Declares the Room queries over the down_file table: read every row, insert one or many rows with
 * replace on conflict, and delete a row either by an id value or by a passed entity.
 */
package com.tencent.gamematrix.gubase.dist.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownFileDao {
    @Query("SELECT * FROM down_file")
    List<DownFileEntry> getAllDownFile();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDownFile(DownFileEntry downFileEntry);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DownFileEntry... downFileEntrys);
    @Query("delete from down_file where id = :id")
    void deleteDownFileById(long id);
    @Delete
    void delete(DownFileEntry downFileEntry);
}
