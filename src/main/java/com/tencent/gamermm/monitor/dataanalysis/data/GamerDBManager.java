/*
 * Stores analytics events as rows in an SQLite table and reads them back in batches. addEvent
 * inserts one event's time, type, name and full JSON, then returns the table's row count.
 * generateDataString reads up to 20 of the oldest rows as a JSON array, together with the Id of
 * the last row read and the total count. Passing that Id to cleanupEvents deletes exactly those
 * rows, because new rows get larger autoincremented Ids. All calls share one process-wide instance
 * and one helper; each method closes the helper when done, and an SQLite error while adding or
 * cleaning up deletes the whole database file.
 */
package com.tencent.gamermm.monitor.dataanalysis.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.monitor.dataanalysis.analysis.EventDescription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamerDBManager {
    private static final String TAG = GamerDBManager.class.getSimpleName();

    /**
     * Returned by addEvent when an argument is null or an SQLiteException is thrown.
     */
    public static final int DB_UPDATE_ERROR = -1;
    public static final int DB_OUT_OF_MEMORY_ERROR = -2;
    public static final int DB_UNDEFINED_CODE = -3;

    /**
     * Maximum number of rows that generateDataString puts into one batch.
     */
    public static final int CACHE_EVENTS_LiMIT = 20;

    /**
     * Built by the first getInstance call with a non-null context; contexts passed later are
     * ignored.
     */
    private static GamerDBManager sInstance = null;
    private GamerDatabaseHelper mDBHelper;
    private Context mContext;

    /**
     * Returns null for a null context; otherwise it uses double-checked locking so that only one
     * instance is ever built.
     */
    public static GamerDBManager getInstance(Context context) {
        if (context == null) {
            GULog.e(TAG, "context is null, can not create GamerDBManager!");
            return null;
        }
        // The application context is used so the long-lived instance keeps no Activity or other
        // short-lived context alive.
        Context appContext = context.getApplicationContext();

        if (sInstance == null) {
            synchronized (GamerDBManager.class) {
                if (sInstance == null) {
                    sInstance = new GamerDBManager(appContext);
                }
            }
        }
        return sInstance;
    }

    private GamerDBManager(Context context) {
        super();
        this.mDBHelper = new GamerDatabaseHelper(context);
    }

    /**
     * Returns the table's row count after the insert, e.g. 5 after a successful insert into a
     * table of 4 rows, or DB_UPDATE_ERROR for null arguments or an SQLite error.
     */
    public int addEvent(EventDescription event, String tableName) {
        int result = DB_UPDATE_ERROR;
        Cursor numberCursor = null;
        if (tableName == null || event == null) {
            GULog.e(TAG, "can not add Json to db");
            return result;
        }
        try {
            // get writable database
            SQLiteDatabase useDB = mDBHelper.getWritableDatabase();
            ContentValues newValue = new ContentValues();
            // The event's time, type and name fill their own columns beside its data.
            if (event.getData() != null) {
                newValue.put(GamerDatabaseHelper.KEY_EVENT_TIME, event.getData().get(GamerDatabaseHelper.KEY_EVENT_TIME));
                newValue.put(GamerDatabaseHelper.KEY_EVENT_TYPE, event.getData().get(GamerDatabaseHelper.KEY_EVENT_TYPE));
                newValue.put(GamerDatabaseHelper.KEY_EVENT_NAME, event.getData().get(GamerDatabaseHelper.KEY_EVENT_NAME));
                newValue.put(GamerDatabaseHelper.KEY_DATA, event.getData().toString());
            }

            // 当执行数据库的insert等方法时，就会抛出操作数据库的各种异常。为了程序的稳定性，要对数据库异常进行处理
            useDB.insert(tableName,
                    null,
                    newValue);

            // get an accurate size of database
            numberCursor = useDB.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            // COUNT(*) yields exactly one row, so moving to the first row and reading column 0
            // gives the count.
            numberCursor.moveToFirst();
            result = numberCursor.getInt(0);
        } catch (final SQLiteException e) {
            // All stored events are discarded; the next getWritableDatabase call recreates the
            // table through the helper's onCreate.
            GULog.e(TAG, "Could not add event data to table " + tableName + ". Re-initializing database.", e);
            if (numberCursor != null) {
                numberCursor.close();
                // Cleared so the finally block does not close the cursor a second time.
                numberCursor = null;
            }
            mDBHelper.deleteDatabase();
        } finally {
            if (numberCursor != null) {
                numberCursor.close();
            }
            // The helper is closed after every call, so each call reopens the database.
            mDBHelper.close();
        }
        return result;
    }

    /**
     * Deletes every row whose Id is at most eventId, e.g. "20" removes Ids 1 to 20 and keeps 21
     * onward; null arguments are only logged.
     */
    public void cleanupEvents(String eventId, String tableName) {
        if (eventId == null || tableName == null) {
            GULog.e(TAG, "clean up events failed!");
            return;
        }

        try {
            String whereclause = "Id <= ?";
            mDBHelper.getWritableDatabase().delete(tableName, whereclause.toString(), new String[] {eventId});
        } catch (final SQLiteException e) {
            GULog.w(TAG, "delete events failed!");
            // As in addEvent, a failed delete drops the entire database file and every event in
            // it.
            mDBHelper.deleteDatabase();
        } finally {
            mDBHelper.close();
        }
    }

    /**
     * Get latest events information(event_time,event_type,event_name,data)
     * from DB, then convert it to String
     *
     * @param tableName
     * @return String[] {lastEventId, data, eventsNumber};
     */
    public String[] generateDataString(String tableName) {
        // The cursor values are packed into a JSON array, and lastId, data and size are collected
        // along the way for the result array.
        String lastId = null;
        String data = null;
        Cursor eventCursor = null;
        Cursor numberCursor = null;
        String size = null;
        // Returns null for a null table name, the same result as an empty table or a failed read.
        if (tableName == null) {
            GULog.w(TAG, "table name is null!");
            return null;
        }

        // The database is opened outside the try, so an SQLiteException while opening reaches the
        // caller, unlike errors from the queries below.
        SQLiteDatabase useDB = mDBHelper.getReadableDatabase();
        try {
            StringBuffer queryBufferTime = new StringBuffer("SELECT * FROM " + tableName);
            StringBuffer querybufferNumber = new StringBuffer("SELECT COUNT(*) FROM " + tableName);
            // Batches are at most 20 rows, lowest Id first.
            queryBufferTime.append(" ORDER BY Id ASC LIMIT " + CACHE_EVENTS_LiMIT);
            eventCursor = useDB.rawQuery(queryBufferTime.toString(), null);
            numberCursor = useDB.rawQuery(querybufferNumber.toString(), null);
            numberCursor.moveToFirst();
            // size counts the whole table, not the batch; with 35 rows the batch holds 20 and size
            // is "35".
            size = String.valueOf(numberCursor.getInt(0));
            JSONArray mEventsArray = new JSONArray();
            while (eventCursor.moveToNext()) {
                // Because rows are sorted by ascending Id, the last row of the batch holds the
                // highest Id read, which is the bound cleanupEvents needs.
                if (eventCursor.isLast()) {
                    lastId = eventCursor.getString(eventCursor.getColumnIndex("Id"));
                }

                // A row whose put throws JSONException is left out of the array, yet its Id can
                // still become lastId.
                try {
                    JSONObject mEventObject = new JSONObject();
                    mEventObject.put(GamerDatabaseHelper.KEY_EVENT_TIME, eventCursor
                            .getString(eventCursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_TIME)));
                    mEventObject.put(GamerDatabaseHelper.KEY_EVENT_TYPE, eventCursor
                            .getString(eventCursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_TYPE)));
                    mEventObject.put(GamerDatabaseHelper.KEY_EVENT_NAME, eventCursor
                            .getString(eventCursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_NAME)));
                    mEventObject.put(GamerDatabaseHelper.KEY_DATA, eventCursor
                            .getString(eventCursor.getColumnIndex(GamerDatabaseHelper.KEY_DATA)));
                    mEventsArray.put(mEventObject);
                } catch (JSONException e) {

                }
            }
            // An empty table leaves data null, so the method returns null.
            data = mEventsArray.length() > 0 ? mEventsArray.toString() : null;
        } catch (final SQLiteException e) {
            e.printStackTrace();
            GULog.e(TAG, "Could not pull records out of database " + tableName + ". Waiting to send.", e);
            // Unlike the other methods, a failed read keeps the database and only makes the method
            // return null.
            lastId = null;
            data = null;
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }

            if (numberCursor != null) {
                numberCursor.close();
            }
            mDBHelper.close();
        }

        // A result is returned only when at least one row was read into the array.
        if (lastId != null && data != null) {
            return new String[] {lastId, data, size};
        } else {
            return null;
        }

    }

}
