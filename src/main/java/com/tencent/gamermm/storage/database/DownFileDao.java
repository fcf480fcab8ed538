/*
 * Declares the Room queries on down_file: read every row, insert or overwrite, and delete by
 * entity or by id.
 */
package com.tencent.gamermm.storage.database;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownFileDao {
    @Query("SELECT * FROM down_file")
    List<DownFileEntry> getAllDownFile();

    /**
     * REPLACE overwrites any row that has the same id.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(DownFileEntry... downFileEntries);

    @Insert(onConflict = REPLACE)
    void insertDownFile(DownFileEntry downFileEntry);

    @Delete
    void delete(DownFileEntry downFileEntry);

    @Query("delete from down_file where id = :id")
    void deleteDownFileById(long id);
}
