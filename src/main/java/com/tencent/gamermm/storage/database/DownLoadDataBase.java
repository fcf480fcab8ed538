/*
 * Holds one process-wide Room database named download_database, which contains only the down_file
 * table at schema version 1.
 */
package com.tencent.gamermm.storage.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {DownFileEntry.class}, version = 1, exportSchema = false)
public abstract class DownLoadDataBase extends RoomDatabase {
    // volatile, so a thread doing the unlocked null check sees a fully built instance published by
    // another thread.
    private static volatile DownLoadDataBase sInstance;
    public static String DATABSE_NAME = "download_database";

    public abstract DownFileDao getDownFileDao();

    // Double-checked locking builds the database at most once while sInstance stays set, and later
    // callers skip the lock.
    public static DownLoadDataBase getDatabase(Context context) {
        if (sInstance == null) {
            synchronized (DownLoadDataBase.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not keep the caller's
                    // short-lived context alive.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            DownLoadDataBase.class, DATABSE_NAME)
                            .build();
                }
            }
        }
        return sInstance;
    }

    // Closes the database and drops the reference. The next getDatabase call builds a new
    // instance.
    public static void onDestroy() {
        synchronized (DownLoadDataBase.class) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = null;
        }
    }
}
