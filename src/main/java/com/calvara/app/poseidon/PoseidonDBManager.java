/*
 * Stores ad click records (placement, vendor, time) in a SQLite click_info table and reads back
 * the records from the last hour. init opens the writable database and starts a dedicated
 * HandlerThread. The async methods post their work to that thread, so inserts and queries run one
 * after another off the caller's thread. The plain methods run on whichever thread calls them. A
 * single instance holds the database, handler and thread.
 */
package com.calvara.app.poseidon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.calvara.app.ads.ClickDbHelper;
import com.calvara.app.ads.ClickRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击信息的本地存储
 */
class PoseidonDBManager {

    private ClickDbHelper dbHelper;
    private SQLiteDatabase database;
    private Handler handler;
    private HandlerThread thread;


    private static volatile PoseidonDBManager instance;

    private PoseidonDBManager() {
    }

    /**
     * Double-checked locking on the volatile field gives one instance per process, but the
     * instance is unusable until init has set the database and handler.
     */
    public static PoseidonDBManager getInstance() {
        if (instance == null) {
            synchronized (PoseidonDBManager.class) {
                if (instance == null) {
                    instance = new PoseidonDBManager();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull Context context) {
        dbHelper = new ClickDbHelper(context);
        database = dbHelper.getWritableDatabase();
        thread = new HandlerThread("POSEIDON_DB_THREAD");
        thread.start();
        handler = new Handler(thread.getLooper());
    }


    /**
     * Before init the handler is null, so posting throws. Any exception from the insert is
     * swallowed, so a failed write passes silently.
     */
    public void recordClick(final String placementName, final String vendor, final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    insertClick(placementName, vendor, time);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    public void insertClick(final String placementName, final String vendor, final long time) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("placement_name", placementName);
        contentValues.put("vendor", vendor);
        contentValues.put("time", time);
        // endTransaction commits only if setTransactionSuccessful was reached; if the insert
        // throws, the transaction rolls back.
        database.beginTransaction();
        try {
            database.insert("click_info",
                    null,
                    contentValues);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void queryClickInfoAsync(final long time, final OnQueryClickInfoFinishListener callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null callback skips the query entirely. onFinish runs on the database
                    // thread, not the caller's, and any exception it throws is swallowed along
                    // with query errors.
                    if (callback != null) callback.onFinish(queryClickInfo(time));
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    public List<ClickRecord> queryClickInfo(long time) {
        Cursor cursor = null;
        List<ClickRecord> clickRecords = new ArrayList<>();
        try {
            //一小时前的点击
            final long barrierTime = time - 3600000L;
            cursor = database.query("click_info",
                    new String[]{"placement_name",
                            "vendor"},
                    "time>?",
                    new String[]{String.valueOf(barrierTime)}, null, null, null);
            // Column indexes follow the projection: 0 is placement_name and 1 is vendor.
            while (cursor.moveToNext()) {
                ClickRecord poseidonClickRecord = new ClickRecord(cursor.getString(0), cursor.getString(1));
                clickRecords.add(poseidonClickRecord);
            }
        } finally {
            closeCursor(cursor);
        }
        return clickRecords;
    }

    private void closeCursor(Cursor cursor) {
        // Errors on close are ignored so they cannot replace an exception already thrown from the
        // query.
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Throwable ignore) {
            }
        }
    }

    public interface OnQueryClickInfoFinishListener {
        public void onFinish(List<ClickRecord> list);
    }

}
