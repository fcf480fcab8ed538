/*
 * Room database class for the single down_file entity at schema version 1, handing out one shared
 * instance. getDatabase builds it lazily with double-checked locking on the class. onDestroy takes
 * the same lock to close the instance and clear it.
 */
package com.tencent.gamematrix.gubase.dist.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {DownFileEntry.class},version = 1,exportSchema = false)
public abstract class DownLoadDataBase extends RoomDatabase{
    private static volatile DownLoadDataBase sInstance;
    public static String DATABASE_NAME="download_database";
    public abstract DownFileDao getDownFileDao();
    public static DownLoadDataBase getDatabase(Context context){
        if(sInstance == null){
            synchronized(DownLoadDataBase.class){
                if(sInstance == null){
                    // Passing the application context means the long-lived instance holds no
                    // shorter-lived context.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),DownLoadDataBase.class,DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }
    // This closes the database and drops the reference. The next getDatabase call
    // builds a new instance.
    public static void onDestroy(){
        synchronized(DownLoadDataBase.class){
            if(sInstance != null){
                sInstance.close();
            }
            sInstance=null;
        }
    }
}
