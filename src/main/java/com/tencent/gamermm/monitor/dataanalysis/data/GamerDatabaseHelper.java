/*
 * Opens the "gamerEvents" SQLite database and creates its events table, whose autoincrementing Id
 * orders the rows that GamerDBManager reads and deletes. onUpgrade drops and recreates the table,
 * so a version change discards stored events. deleteDatabase removes the file itself, so the next
 * open runs onCreate again on an empty database.
 */
package com.tencent.gamermm.monitor.dataanalysis.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The Class GamerDatabaseHelper -- extends SQLiteOpenHelper abstract class
 */
public class GamerDatabaseHelper extends SQLiteOpenHelper {
    public static final String GAMER_DB_NAME = "gamerEvents";
    public static final String EVENT_TABLE_NAME = "events";
    public static final String KEY_EVENT_TIME = "event_time";
    public static final String KEY_EVENT_TYPE = "event_type";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_DATA = "data";
    /**
     * Raising this value makes onUpgrade run on existing databases, which drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    // database create sql
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS events ("
            + "Id INTEGER "
            + "PRIMARY KEY AUTOINCREMENT, "
            + "event_time TEXT, "
            + "event_type TEXT, "
            + "event_name TEXT, "
            + "data TEXT )";
    private final File mDatabaseFile;

    /**
     * Instantiates a new gamer database helper.
     *
     * @param context
     */
    public GamerDatabaseHelper(Context context) {
        super(context, GAMER_DB_NAME, null, DATABASE_VERSION);
        // The file path is resolved once, so deleteDatabase can remove the file without opening
        // the database.
        mDatabaseFile = context.getDatabasePath(GAMER_DB_NAME);
    }

    /**
     * Delete database and clean the file after errors happened.
     */
    public void deleteDatabase() {
        // The helper is closed first so no open connection is left on the file being deleted.
        close();
        mDatabaseFile.delete();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE_NAME);
        onCreate(db);
    }

}
