/*
 * Stores serialized protobuf log entries in SQLite and groups them into gzip-compressed, hashed
 * upload batches. Raw entries go into proto_log keyed by proto name. Once the adapter's per-batch
 * count is reached, they are merged by the adapter and written to upload_logs along with an MD5
 * hash and the previous batch's hash, forming a chain whose head is kept in preferences. The
 * asynchronous entry points post to one background HandlerThread, so their database work runs in
 * posting order off the caller's thread. Fetch and batch methods hand results to
 * OnCreateUploadLogsListFinish, and the delete methods remove rows after upload: raw rows by id,
 * batches by hash.
 */
package com.calvara.app.base.protolog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.calvara.app.behavior.BehaviorDbHelper;
import com.calvara.app.behavior.CodecUtils;
import com.calvara.app.behavior.ProtoLogRecord;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DB 操作 helper
 */
class ProtoLogDBHelper {

    /**
     * Opened writable once in the constructor and shared by every method; each operation wraps its
     * own work in a transaction.
     */
    private final SQLiteDatabase database;
    private final Handler handler;
    /**
     * Maximum number of upload_logs rows returned per fetch; batchProtoLogsSync also multiplies it
     * by the batch size to bound raw rows read, e.g. 100 × 20 = 2000.
     */
    private int logQueryLimit = 100;

    public ProtoLogDBHelper(@NonNull Context context) {
        BehaviorDbHelper helper = new BehaviorDbHelper(context);
        this.database = helper.getWritableDatabase();
        // One looper thread runs posted tasks one at a time, so saves, fetches and deletes never
        // overlap on the shared database.
        HandlerThread handlerThread = new HandlerThread("PROTOLOG_DB_THREAD");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public void setLogQueryLimit(int logQueryLimit) {
        this.logQueryLimit = logQueryLimit;
    }

    /**
     * The callback runs on the database thread, not on the caller's thread.
     */
    public void fetchUploadLogs(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        handler.post(() -> fetchUploadLogsOnThread(onCreateUploadLogsListFinish, protoLogAdapter));
    }

    private void fetchUploadLogsOnThread(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        fetchUploadLogsSync(onCreateUploadLogsListFinish, protoLogAdapter);
    }

    /**
     * 1. 获取已存储的行为
     * @param protoLogAdapter   协议适配器
     * @param onCreateUploadLogsListFinish 回调
     */
    private void fetchUploadLogsSync(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        List<ProtoLogRecord> uploadLogEntries = new ArrayList<>();
        // The transaction makes the aggregate insert and the raw-row delete commit together or not
        // at all.
        database.beginTransaction();
        Cursor cursor = null;
        String committedHash = null;
        try{
            // Leftover raw rows for this proto name, even fewer than a full batch, are first
            // folded into one upload batch so they are included in this fetch.
            cursor = database.query("proto_log", new String[]{"data"}, "proto_name=?", new String[]{protoLogAdapter.getProtoName()}, null, null, null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                List<byte[]> dataListForProtoLog = new ArrayList<>();
                while (!cursor.isAfterLast()){
                    byte[] data = cursor.getBlob(0);
                    dataListForProtoLog.add(data);
                    cursor.moveToNext();
                }
                byte[] aggregatedData = protoLogAdapter.tidyProtoLogs(dataListForProtoLog);
                // Closed here because the cursor variable is reused for the second query below.
                closeCursor(cursor);
                ContentValues uploadValues = buildUploadLogValues(aggregatedData, protoLogAdapter.getProtoName(), DeviceInfo.getMuid());
                database.insert("upload_logs", null, uploadValues);
                database.delete("proto_log","proto_name=?", new String[]{protoLogAdapter.getProtoName()});
                // Reached only after both the insert and the delete succeed; an earlier exception
                // leaves the transaction unmarked, so endTransaction rolls both back.
                database.setTransactionSuccessful();
                committedHash = uploadValues.getAsString("hash");
            }
            // Reads at most logQueryLimit batches for this proto name, including any just inserted
            // in this same transaction.
            cursor = database.query("upload_logs", new String[]{"prev_hash", "data","hash", "proto_name"}, "proto_name=?", new String[]{protoLogAdapter.getProtoName()}, null, null, null, String.valueOf(logQueryLimit));
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    String prevHash = cursor.getString(0);
                    byte[] data = cursor.getBlob(1);
                    String hash = cursor.getString(2);
                    String protoName = cursor.getString(3);
                    uploadLogEntries.add(new ProtoLogRecord(prevHash, data, hash, protoName));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
        // The chain head is moved only after the transaction ends, and only if the aggregation
        // step reached setTransactionSuccessful.
        if (committedHash != null) {
            advanceChainHead(protoLogAdapter.getProtoName(), committedHash);
        }
        if (onCreateUploadLogsListFinish != null) {
            // Passes -1 as the id because this path already deleted its raw rows, so nothing is
            // left to delete by id.
            onCreateUploadLogsListFinish.onFinish(uploadLogEntries, -1);
        }
    }

    public void batchProtoLogs(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        handler.post(() -> batchProtoLogsOnThread(onCreateUploadLogsListFinish, protoLogAdapter));
    }

    private void batchProtoLogsOnThread(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        batchProtoLogsSync(onCreateUploadLogsListFinish, protoLogAdapter);
    }

    /**
     * 2. 获取已存储的行为
     * @param protoLogAdapter   协议适配器
     * @param onCreateUploadLogsListFinish 回调
     */
    private void batchProtoLogsSync(OnCreateUploadLogsListFinish onCreateUploadLogsListFinish, IProtoLogAdapter protoLogAdapter) {
        List<ProtoLogRecord> protoLogEntries = new ArrayList<>();
        database.beginTransaction();
        Cursor cursor = null;
        // -1 tells the callback there are no raw rows to delete.
        int lastLogId = -1;
        try {
            int logCount = protoLogAdapter.maxUploadLogsCount();
            int eachAggregateLogCount = protoLogAdapter.everyLogsLogCount();
            // A non-positive batch size falls back to 20, as in saveLogAndTidy.
            if(eachAggregateLogCount <= 0) {
                eachAggregateLogCount = 20;
            }
            int queryCount = logQueryLimit * eachAggregateLogCount;
            cursor = database.query("proto_log", new String[]{"data","_id"}, "proto_name=?", new String[]{protoLogAdapter.getProtoName()}, null, null, null, String.valueOf(queryCount));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int currentLogCount = 0;
                List<byte[]> dataListForProtoLog = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    byte[] data = cursor.getBlob(0);
                    dataListForProtoLog.add(data);
                    currentLogCount++;
                    // The _id of the last row read is handed to the callback for
                    // deleteProtoLogsUpTo.
                    lastLogId = cursor.getInt(1);
                    cursor.moveToNext();
                    // Checked after advancing: with 45 rows and a batch size of 20, this yields
                    // batches of 20, 20 and then a final 5 from the remainder check below.
                    if ((currentLogCount == eachAggregateLogCount)) {
                        protoLogEntries.add(buildUploadEntry(protoLogAdapter, dataListForProtoLog));
                        dataListForProtoLog.clear();
                        currentLogCount = 0;
                    }
                }
                if (currentLogCount != 0) {
                    protoLogEntries.add(buildUploadEntry(protoLogAdapter, dataListForProtoLog));
                }
                dataListForProtoLog.clear();
                closeCursor(cursor);
                // This transaction only reads; raw rows stay until deleteProtoLogsUpTo removes
                // them.
                database.setTransactionSuccessful();
            } else {
                lastLogId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is reported as batched, so no raw logs are deleted.
            protoLogEntries.clear();
            lastLogId = -1;
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
        if (onCreateUploadLogsListFinish != null) {
            onCreateUploadLogsListFinish.onFinish(protoLogEntries, lastLogId);
        }
    }

    private ProtoLogRecord buildUploadEntry(IProtoLogAdapter protoLogAdapter, List<byte[]> dataListForProtoLog) throws Exception {
        byte[] aggregatedData = protoLogAdapter.tidyProtoLogs(dataListForProtoLog);
        // Unlike stored upload_logs rows, these entries have no hash or prev_hash; only the merged
        // bytes are gzipped.
        ProtoLogRecord protoLogEntry = new ProtoLogRecord(null, CodecUtils.gzip(aggregatedData), null, protoLogAdapter.getProtoName());
        return protoLogEntry;
    }

    public void deleteProtoLogs(int lastLogId, String protoName) {
        // Runs on the database thread; SQLite errors are printed and swallowed.
        handler.post(() -> deleteProtoLogsSafe(lastLogId, protoName));
    }

    private void deleteProtoLogsSafe(int lastLogId, String protoName) {
        try {
            deleteProtoLogsUpTo(lastLogId, protoName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 3. 删除上传的行为日志
     * @param lastLogId  最后一条日志的 logId
     */
    public void deleteProtoLogsUpTo(int lastLogId, String protoName) {
        database.beginTransaction();
        try {
            // Removes raw rows with _id up to lastLogId, limited to this proto name.
            database.delete("proto_log", "_id<=? AND proto_name=?", new String[]{String.valueOf(lastLogId), protoName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(null);
        }
    }

    public void deleteUploadLogByHash(String hash, String protoName) {
        // Runs on the database thread; SQLite errors are printed and swallowed.
        handler.post(() -> deleteUploadLogByHashSafe(hash, protoName));
    }

    private void deleteUploadLogByHashSafe(String hash, String protoName) {
        try {
            deleteUploadLogByHashSync(hash, protoName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 4. 根据 hash 删除上传的行为日志
     * @param hash  日志的 hash
     */
    public void deleteUploadLogByHashSync(String hash, String protoName) {
        database.beginTransaction();
        Cursor cursor = null;
        try {
            // Finds the row id of the batch with this hash; that batch and every batch of the same
            // proto name with a lower _id are then deleted.
            cursor = database.query("upload_logs", new String[]{"_id"}, "hash=?", new String[]{hash}, null, null, null);
            // If no batch has this hash, nothing is deleted and the transaction ends without being
            // marked successful.
            if (cursor.moveToNext()) {
                int lastLogId = cursor.getInt(0);
                database.delete("upload_logs", "_id<=? AND proto_name=?", new String[]{String.valueOf(lastLogId), protoName});
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
    }

    public void saveLog(byte[] log, IProtoLogAdapter protoLogAdapter) {
        // Just-in-time adapters store the raw row and trigger an upload at once; the others batch
        // first and upload only on a threshold.
        if(protoLogAdapter.isUploadJustInTime()) {
            handler.post(() -> sendLogImmediately(log, protoLogAdapter));
        } else {
            handler.post(() -> saveLogAndUpload(log, protoLogAdapter));
        }
    }

    private void sendLogImmediately(byte[] log, IProtoLogAdapter protoLogAdapter) {
        saveProtoLog(log, protoLogAdapter);
        // The upload is requested from the database thread right after the insert is posted and
        // run.
        ProtoLogManager.getInstance().sendBehaviorToServer(protoLogAdapter.getProtoName());
    }

    private void saveLogAndUpload(byte[] log, IProtoLogAdapter protoLogAdapter) {
        saveLogAndTidy(log, protoLogAdapter);

        // A non-positive limit turns off threshold-triggered uploads; the raw row is still stored
        // and possibly batched.
        int uploadLimit = protoLogAdapter.maxUploadLogsCount();
        if(uploadLimit <= 0){
            return;
        }
        database.beginTransaction();
        Cursor cursor = null;
        try{
            cursor = database.query("upload_logs", new String[]{"data"}, "proto_name=?", new String[]{protoLogAdapter.getProtoName()}, null, null, null);
            // An upload starts once the stored batch count reaches the limit, e.g. with a limit of
            // 5, the fifth batch triggers it.
            if (cursor !=null && cursor.getCount() >= uploadLimit) {
                ProtoLogManager.getInstance().sendBehaviorToServer(protoLogAdapter.getProtoName());
            }
            database.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.endTransaction();
            closeCursor(cursor);
        }
    }

    /**
     * 5. 存储行为
     * @param log          要存储的行为
     * @param protoLogAdapter  协议适配器
     */
    private void saveLogAndTidy(@NonNull byte[] log, IProtoLogAdapter protoLogAdapter) {
        database.beginTransaction();
        Cursor cursor = null;
        ContentValues uploadValues = null;
        String committedHash = null;
        try {
            database.insert("proto_log", null, buildProtoLogValues(log, protoLogAdapter.getProtoName()));
            // Counts every raw row for this proto name, including the row just inserted.
            cursor = database.query("proto_log", new String[]{"data"}, "proto_name=?", new String[]{protoLogAdapter.getProtoName()}, null, null, null);
            int logCount = protoLogAdapter.everyLogsLogCount();
            if(logCount <= 0) {
                logCount = 20;
            }
            // With a batch size of 20, the first 19 inserts only add rows; the 20th merges all 20
            // into one upload batch and clears proto_log for this name.
            if (cursor !=null && cursor.getCount() >= logCount) {
                cursor.moveToFirst();
                List<byte[]> dataListForProtoLog = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    byte[] data = cursor.getBlob(0);
                    dataListForProtoLog.add(data);
                    cursor.moveToNext();
                }
                byte[] aggregatedData = protoLogAdapter.tidyProtoLogs(dataListForProtoLog);
                uploadValues = buildUploadLogValues(aggregatedData, protoLogAdapter.getProtoName(), DeviceInfo.getMuid());
                database.insert("upload_logs", null, uploadValues);
                database.delete("proto_log","proto_name=?", new String[]{protoLogAdapter.getProtoName()});
            }
            // Marked successful even when no batch was formed, so the single raw insert still
            // commits.
            database.setTransactionSuccessful();
            if (uploadValues != null) {
                // Captured only after setTransactionSuccessful, so the chain head is updated only
                // for a batch that commits.
                committedHash = uploadValues.getAsString("hash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
        if (committedHash != null) {
            advanceChainHead(protoLogAdapter.getProtoName(), committedHash);
        }
    }

    private void advanceChainHead(String protoName, String hash) {
        // Stores the hash of the latest committed batch under "<protoName>_logs_prev_hash", which
        // buildUploadLogValues reads as the next prev_hash.
        Prefs.getDefault().putString(protoName+"_logs_prev_hash", hash);
    }

    /**
     * 5. 存储行为
     * @param log          要存储的行为
     * @param protoLogAdapter  协议适配器
     */
    private void saveProtoLog(@NonNull byte[] log, IProtoLogAdapter protoLogAdapter) {
        database.beginTransaction();
        try {
            database.insert("proto_log", null, buildProtoLogValues(log, protoLogAdapter.getProtoName()));
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    private ContentValues buildProtoLogValues(byte[] data, String protoName) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("proto_name", protoName);
        return cv;
    }

    private ContentValues buildUploadLogValues(byte[] aggregatedData, String protoName, String prevHash) throws IOException {
        // The hash is taken over the uncompressed merged bytes, while the data column stores the
        // gzipped form.
        String hash = CodecUtils.md5(aggregatedData);
        ContentValues cv = new ContentValues();
        String taggedHash = protoName+"_logs_prev_hash";
        // prevHash is only the fallback used when no chain head is stored; callers pass
        // DeviceInfo.getMuid(), so the first batch links to that value.
        cv.put("prev_hash", Prefs.getDefault().getString(taggedHash, prevHash));
        cv.put("data", CodecUtils.gzip(aggregatedData));
        cv.put("hash", hash);
        cv.put("proto_name", protoName);
        // The chain head is written to preferences by the caller once the insert commits.
        return cv;
    }

    /**
     * Accepts null or already-closed cursors, so callers can close early and again in finally;
     * close errors are ignored.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public interface OnCreateUploadLogsListFinish {
        /**
         * lastLogId is -1 when there are no raw rows to delete; otherwise it is the _id to pass to
         * deleteProtoLogsUpTo.
         */
        void onFinish(List<ProtoLogRecord> protoLogEntries, int lastLogId);
    }
}
