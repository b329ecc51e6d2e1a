/*
 * Stores ad clicks in SQLite and reads back the last hour of them. Writes and queries are posted
 * to one HandlerThread, so they run in posting order off the caller's thread. Query results reach
 * the callback on that same thread. init must run first, since it opens the database and creates
 * the handler.
 */
package com.calvara.app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ClickDatabase {
    private HandlerThread dbThread;
    private Handler dbHandler;

    private ClickDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Errors from close are swallowed so they cannot replace the query's own result or exception.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()){
            return;
        }

        try{
            cursor.close();
        }catch (Throwable e){}
    }

    private volatile static ClickDatabase instance;

    private ClickDatabase() {
    }

    public static ClickDatabase getInstance() {
        if (instance == null) {
            synchronized (ClickDatabase.class) {
                if (instance == null) {
                    instance = new ClickDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * getWritableDatabase may create the file and table on the calling thread.
     */
    public void init(@NonNull Context context) {
        dbHelper = new ClickDbHelper(context);
        database = dbHelper.getWritableDatabase();
        dbThread = new HandlerThread("POSEIDON_DB_THREAD");
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());
    }

    /**
     * Any exception from the insert is caught and dropped, so a failed write loses that click
     * without notice.
     */
    public void recordClickAsync(final String placementName, final String vendor, final long timestamp) {
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    insertClick(placementName, vendor, timestamp);
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, each insert in its own transaction; timestamp goes into the
     * time column that queryClicks filters on.
     */
    public void insertClick(final String placementName, final String vendor, final long timestamp) {
        ContentValues values = new ContentValues();
        values.put("placement_name", placementName);
        values.put("vendor", vendor);
        values.put("time", timestamp);
        database.beginTransaction();
        try {
            database.insert("click_info", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public interface ClickQueryCallback {
        void onClicksLoaded(List<ClickRecord> records);
    }

    /**
     * If the query or the callback throws, the exception is swallowed; a failed query means the
     * callback is not called at all.
     */
    public void queryClicksAsync(final long currentTime, final ClickQueryCallback callback) {
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (callback != null) {
                        callback.onClicksLoaded(queryClicks(currentTime));
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * currentTime is in milliseconds: 7200000 keeps rows with time above 3600000. Only placement
     * and vendor are returned, and the list is empty when no row matches.
     */
    public List<ClickRecord> queryClicks(final long currentTime) {
        List<ClickRecord> records = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Only clicks from the last hour
            cursor = database.query(
                    "click_info",
                    new String[]{"placement_name", "vendor"},
                    "time>?",
                    new String[]{String.valueOf(currentTime - 60 * 60 * 1000)},
                    null,
                    null,
                    null
            );

            while (cursor.moveToNext()) {
                // Column 0 is placement_name and column 1 is vendor, in the order of the
                // projection.
                records.add(new ClickRecord(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            closeCursor(cursor);
        }

        return records;
    }
}
