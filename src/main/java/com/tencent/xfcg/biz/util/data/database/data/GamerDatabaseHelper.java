/*
 * Opens the gamerEvents SQLite database, which holds one events table made of an autoincrement Id
 * and four text columns. onUpgrade drops the table and creates it again, discarding stored events.
 * deleteDatabase closes the helper and then removes the file, so the next open recreates the table
 * through onCreate.
 */
package com.tencent.xfcg.biz.util.data.database.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class GamerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * With AUTOINCREMENT, SQLite never reuses Ids of deleted rows, so Id order matches insertion
     * order, which the oldest-first batching and the "Id <= ?" cleanup depend on.
     */
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS events"
            + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, event_time TEXT, event_type TEXT, event_name TEXT, data TEXT )";

    /**
     * Raising this version runs onUpgrade, which drops all stored events.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String GAMER_DB_NAME = "gamerEvents";
    public static final String EVENT_TABLE_NAME = "events";

    /**
     * These column names also serve as the JSON keys in batches built by GamerDBManager.
     */
    public static final String KEY_EVENT_TIME = "event_time";
    public static final String KEY_EVENT_TYPE = "event_type";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_DATA = "data";

    private final File mDatabaseFile;

    public GamerDatabaseHelper(Context context) {
        super(context, GAMER_DB_NAME, null, DATABASE_VERSION);
        // The file path is kept so deleteDatabase can remove the file directly.
        mDatabaseFile = context.getDatabasePath(GAMER_DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS events");
        onCreate(sqLiteDatabase);
    }

    public void deleteDatabase() {
        // Closing first releases any open connection before the file is removed.
        close();
        mDatabaseFile.delete();
    }
}
