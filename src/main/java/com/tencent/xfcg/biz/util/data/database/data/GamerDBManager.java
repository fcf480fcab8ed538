/*
 * Stores tracking events in a SQLite table and hands them out as batches of the oldest rows, at
 * most CACHE_EVENTS_LiMIT per batch. One shared instance is built from the application context.
 * The expected cycle is: addEvent inserts a row and returns the table's row count;
 * generateDataString reads the oldest batch as a JSON array along with its last Id and the total
 * count; cleanupEvents deletes every row up to that Id. Each method closes the helper in its
 * finally block, so the database is reopened on every call. A SQLiteException during a write
 * deletes the whole database file.
 */
package com.tencent.xfcg.biz.util.data.database.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.xfcg.biz.util.data.EventDescription;
import com.tencent.xfcg.core.util.CGLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * gamer数据管理类.
 */

public class GamerDBManager {
    private static final String TAG = GamerDBManager.class.getSimpleName();

    /**
     * Error codes are negative so they can't be mistaken for a row count, which is zero or more.
     */
    public static final int DB_UPDATE_ERROR = -1;
    public static final int DB_OUT_OF_MEMORY_ERROR = -2;
    public static final int DB_UNDEFINED_CODE = -3;

    /**
     * Batch size used in the LIMIT clause of generateDataString.
     */
    public static final int CACHE_EVENTS_LiMIT = 20;

    private Context mContext;
    private GamerDatabaseHelper mDBHelper;
    private static GamerDBManager sInstance;

    private GamerDBManager(Context context) {
        mDBHelper = new GamerDatabaseHelper(context);
    }

    /**
     * Returns null for a null context; otherwise the first call creates the instance and later
     * calls return it regardless of which context they pass.
     */
    public static GamerDBManager getInstance(Context context) {
        if (context == null) {
            CGLog.e(TAG, "context is null, can not create GamerDBManager!");
            return null;
        }

        // The application context is used so the shared instance does not hold on to the caller's
        // own context.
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

    /**
     * 向sqlite添加数据
     *
     * @return 表中Event的数量，失败时返回-1
     */
    public int addEvent(EventDescription event, String tableName) {
        // Returns -1 without opening the database.
        if (tableName == null || event == null) {
            CGLog.e(TAG, "can not add Json to db");
            return DB_UPDATE_ERROR;
        }

        // Stays -1 if the insert or the count throws.
        int num = DB_UPDATE_ERROR;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // With no data the row is inserted with only Id set, and it still counts toward the
            // total; otherwise the event's time, type and name fill their own columns.
            if (event.getData() != null) {
                // Three fields of the event data go into their own columns, and the whole data
                // object is stored as its string form in the data column.
                values.put(GamerDatabaseHelper.KEY_EVENT_TIME, event.getData().get(GamerDatabaseHelper.KEY_EVENT_TIME));
                values.put(GamerDatabaseHelper.KEY_EVENT_TYPE, event.getData().get(GamerDatabaseHelper.KEY_EVENT_TYPE));
                values.put(GamerDatabaseHelper.KEY_EVENT_NAME, event.getData().get(GamerDatabaseHelper.KEY_EVENT_NAME));
                values.put(GamerDatabaseHelper.KEY_DATA, event.getData().toString());
            }

            db.insert(tableName, null, values);
            // The count is taken after the insert, so a table holding 5 rows returns 6.
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            num = cursor.getInt(0);

        } catch (SQLiteException ex) {
            CGLog.e(TAG, "Could not add event data to table " + tableName + ". Re-initializing database.", ex);

            // The cursor is closed before deleteDatabase removes the file it reads from.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Every stored event is lost here; the next getWritableDatabase call recreates an
            // empty table through onCreate.
            mDBHelper.deleteDatabase();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBHelper.close();
        }
        return num;
    }

    /**
     * 向sqlite读取20条数据
     *
     * @return String[0], 本批Events最后一个Id值; String[1]，Event的字符串JSON数据, String[2], 数据库存储所有event数量
     */
    public String[] generateDataString(final String tableName) {
        if (tableName == null) {
            CGLog.w(TAG, "table name is null!");
            return null;
        }

        int numEvents = 0;

        Cursor cursor = null;
        Cursor countCursor = null;
        String last_id = null;
        String data = null;
        String numEventsString = null;
        // Opened outside the try, so a SQLiteException while opening reaches the caller instead of
        // being logged.
        SQLiteDatabase db = this.mDBHelper.getReadableDatabase();

        try {
            StringBuffer sb = new StringBuffer("SELECT * FROM " + tableName);
            StringBuffer countQuery = new StringBuffer("SELECT COUNT(*) FROM " + tableName);

            // 读取event_list最左侧20个Event，也就是记录最早存入的20个Event
            cursor = db.rawQuery(sb.append(" ORDER BY Id ASC LIMIT " + CACHE_EVENTS_LiMIT).toString(), null);
            // 读取event_list所有Event数量
            countCursor = db.rawQuery(countQuery.toString(), null);
            // This counts the whole table, not only the batch: with 45 rows stored, the batch
            // holds 20 and the count is "45".
            countCursor.moveToFirst();
            numEvents = countCursor.getInt(0);
            numEventsString = String.valueOf(numEvents);
            JSONArray array = new JSONArray();
            // Rows arrive in ascending Id order, so the row where isLast() is true holds the
            // largest Id in the batch.
            while (cursor.moveToNext()) {
                if (cursor.isLast()) {
                    last_id = cursor.getString(cursor.getColumnIndex("Id"));
                }

                // A row whose fields can't be put into JSON is left out of the array.
                try {
                    JSONObject temp = new JSONObject();
                    temp.put(GamerDatabaseHelper.KEY_EVENT_TIME, cursor.getString(cursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_TIME)));
                    temp.put(GamerDatabaseHelper.KEY_EVENT_TYPE, cursor.getString(cursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_TYPE)));
                    temp.put(GamerDatabaseHelper.KEY_EVENT_NAME, cursor.getString(cursor.getColumnIndex(GamerDatabaseHelper.KEY_EVENT_NAME)));
                    temp.put(GamerDatabaseHelper.KEY_DATA, cursor.getString(cursor.getColumnIndex(GamerDatabaseHelper.KEY_DATA)));
                    array.put(temp);
                } catch (JSONException e) {

                }
            }

            // An empty table leaves data null, which makes the method return null below.
            if (array.length() > 0) {
                data = array.toString();
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            CGLog.e(TAG, "Could not pull records out of database " + tableName + ". Waiting to send.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (countCursor != null) {
                countCursor.close();
            }
            mDBHelper.close();
        }

        // A null result means there is nothing to send, either because the table is empty or
        // because the read failed.
        if (last_id == null || data == null) {
            return null;
        }

        // Index 0 is the last Id, for passing to cleanupEvents; index 1 is the JSON array text;
        // index 2 is the total row count.
        return new String[] {last_id, data, numEventsString};
    }

    /**
     * last_id should come from generateDataString's result, so only rows that were already handed
     * out are removed.
     */
    public void cleanupEvents(String last_id, String tableName) {
        if (last_id == null || tableName == null) {
            CGLog.e(TAG, "clean up events failed!");
            return;
        }
        try {
            SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
            StringBuffer stringBuffer = new StringBuffer("Id <= ?");
            // Deletes every row up to and including the batch's last Id, which is the sent batch
            // because batches are read lowest Id first.
            db.delete(tableName, stringBuffer.toString(), new String[] {last_id});
        } catch (SQLiteException ex) {
            CGLog.w(TAG, "delete events failed!");
            // A failed delete wipes the database, dropping both sent and unsent events.
            this.mDBHelper.deleteDatabase();
        } finally {
            mDBHelper.close();
        }
    }

}
