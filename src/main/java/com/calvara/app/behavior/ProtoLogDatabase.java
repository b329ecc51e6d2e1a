/*
 * Stores encoded behavior logs in SQLite and prepares them for upload. Every public Async
 * operation is posted to one dedicated handler thread, so that database work runs one task at a
 * time in posting order. Raw logs go into proto_log, keyed by proto name. For batched adapters,
 * reaching the batch size packs all pending rows into one gzipped upload_logs row, whose hash
 * links to the previous row through a per-proto preference. Real-time adapters instead have
 * proto_log read directly in batches. Readers hand their results to a LogsCallback on the worker
 * thread, and the delete methods remove rows once the manager confirms a send.
 */
package com.calvara.app.behavior;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ProtoLogDatabase {
    private final SQLiteDatabase database;
    /**
     * Every Async method posts its task to this handler's thread, so those tasks never overlap and
     * run in the order they were posted.
     */
    private final Handler workerHandler;
    /**
     * Caps each read. An upload read takes at most maxRecords rows, and a batch read takes at most
     * maxRecords times the batch size, e.g. 100 × 20 = 2000 raw rows.
     */
    private int maxRecords = 100;

    /**
     * Opens the writable database on the calling thread, so construction does disk work before any
     * task can be posted.
     */
    public ProtoLogDatabase(@NonNull Context context) {
        BehaviorDbHelper dbHelper = new BehaviorDbHelper(context);
        database = dbHelper.getWritableDatabase();

        HandlerThread handlerThread = new HandlerThread("PROTOLOG_DB_THREAD");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    // region: 保存整合
    private void insertAndUploadBatch(@NonNull byte[] data, ProtoLogAdapter adapter) {
        // Inserts the new row and, when this proto's pending count reaches the batch size, packs
        // every pending row into one upload_logs record and deletes those rows, all in one
        // transaction. With batch size 20, the 20th insert packs rows 1–20. If any step throws,
        // the transaction rolls back, the new row goes with it, and the chain head stays
        // unchanged.
        Cursor cursor = null;
        ContentValues values = null;
        String committedHash = null;
        database.beginTransaction();
        try {
            // 插入日志
            database.insert("proto_log", null, buildLogValues(data, adapter.getProtoName()));

            // 获取现有日志
            cursor = database.query("proto_log",
                    new String[]{"data"},
                    "proto_name=?",
                    new String[]{adapter.getProtoName()},
                    null, null, null, null);

            // A non-positive batch size falls back to 20, the same default that readBatchLogs
            // uses.
            int batchSize = adapter.getBatchSize();
            if (batchSize <= 0) {
                batchSize = 20;
            }
            // 检查是否达到批量大小
            if (cursor != null && cursor.getCount() >= batchSize) {
                cursor.moveToFirst();
                List<byte[]> logsData = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    logsData.add(cursor.getBlob(0));
                    cursor.moveToNext();
                }

                // The hash is taken over this encoded form; buildUploadValues gzips it only for
                // storage.
                byte[] unzipData = adapter.encodeLogs(logsData);
                values = buildUploadValues(unzipData, adapter.getProtoName(), DeviceInfo.getMuid());
                database.insert("upload_logs", null, values);

                // 清除原始日志
                database.delete("proto_log",
                        "proto_name=?",
                        new String[]{adapter.getProtoName()});
            }
            database.setTransactionSuccessful();
            // values is read only after setTransactionSuccessful, so a step that throws leaves
            // committedHash null.
            if (values != null) {
                committedHash = values.getAsString("hash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
        // The chain head moves only after endTransaction has committed, so a rolled-back upload
        // row never becomes the next prev_hash.
        if (committedHash != null) {
            advanceChainHead(adapter.getProtoName(), committedHash);
        }
    }

    /**
     * Stores hash as the prev_hash of this proto's next upload row; buildUploadValues reads the
     * same key.
     */
    private void advanceChainHead(String protoName, String hash) {
        Prefs.getDefault().putString(protoName + "_logs_prev_hash", hash);
    }

    /**
     * Batched save path. After storing, it counts this proto's upload_logs rows and asks the
     * manager to upload once they reach the threshold. With threshold 10, every save requests an
     * upload while 10 or more packed records are waiting. A threshold of zero or less never
     * requests from here.
     */
    private void insertAndUploadByCount(byte[] data, ProtoLogAdapter adapter) {
        insertAndUploadBatch(data, adapter);

        int uploadThreshold = adapter.getUploadThreshold();
        if (uploadThreshold > 0) {
            Cursor cursor = null;
            database.beginTransaction();
            try {
                cursor = database.query("upload_logs",
                        new String[]{"data"}, "proto_name=?",
                        new String[]{adapter.getProtoName()},
                        null, null, null, null);
                if (cursor != null && cursor.getCount() >= uploadThreshold) {
                    ProtoLogManager.getInstance().requestUpload(adapter.getProtoName());
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                closeCursor(cursor);
            }
        }
    }

    /**
     * Real-time save path: every stored row requests an upload at once, and the manager ignores
     * the request if one is already running for this proto.
     */
    private void insertAndNotifyRealtime(byte[] data, ProtoLogAdapter adapter) {
        insertLog(data, adapter);
        ProtoLogManager.getInstance().requestUpload(adapter.getProtoName());
    }

    /**
     * Plain insert with no packing; on failure the exception is printed and the row is not stored.
     */
    private void insertLog(@NonNull byte[] data, ProtoLogAdapter adapter) {
        database.beginTransaction();
        try {
            ContentValues values = buildLogValues(data, adapter.getProtoName());
            database.insert("proto_log", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    // endregion


    // region: 读取整合
    private void queryBatchLogs(LogsCallback callback, ProtoLogAdapter adapter) {
        readBatchLogs(callback, adapter);
    }

    /**
     * Packs up to maxRecords × batchSize raw rows into gzipped records of batchSize logs each,
     * with no hashes, and reports the _id of the last packed row. With batch size 20 and 45 rows,
     * this gives records of 20, 20 and 5 logs, and lastProtoLogId is the 45th row's _id. Nothing
     * is deleted here; the rows stay until deleteProtoLog runs after a send.
     */
    private void readBatchLogs(LogsCallback callback, ProtoLogAdapter adapter) {
        Cursor cursor = null;
        // Stays -1 when no row was packed, and sendJustInTimeToServer then sends nothing. Otherwise
        // it holds the _id of the last row packed, and everything up to it is deleted after a
        // successful send.
        int lastProtoLogId = -1;
        ArrayList<ProtoLogRecord> protoLogRecords = new ArrayList<>();
        database.beginTransaction();
        try {
            adapter.getUploadThreshold();
            int batchSize = adapter.getBatchSize();
            if (batchSize <= 0) {
                batchSize = 20;
            }

            // The limit is passed as a string, as SQLiteDatabase.query expects.
            String limit = String.valueOf(maxRecords * batchSize);
            cursor = database.query("proto_log",
                    new String[]{"data", "_id"},
                    "proto_name=?",
                    new String[]{adapter.getProtoName()},
                    null, null, null, limit);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                List<byte[]> logsData = new ArrayList<>();
                int count = 0;
                int readId = -1;
                while (!cursor.isAfterLast()) {
                    logsData.add(cursor.getBlob(0));
                    count += 1;
                    readId = cursor.getInt(1);
                    cursor.moveToNext();
                    // A batch is packed as soon as it fills, so lastProtoLogId only ever advances
                    // to rows that were actually packed.
                    if (count == batchSize) {
                        protoLogRecords.add(packBatch(adapter, logsData));
                        lastProtoLogId = readId;
                        logsData.clear();
                        count = 0;
                    }
                }

                // Packs the leftover partial batch, such as the final 5 rows in a 45-row read with
                // batch size 20.
                if (count != 0) {
                    protoLogRecords.add(packBatch(adapter, logsData));
                    lastProtoLogId = readId;
                }

                logsData.clear();
                closeCursor(cursor);

                // Only reads happen here, so the transaction is marked successful only when rows
                // were found; with no rows there is nothing to undo.
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // If encodeLogs fails midway, the records packed before the failure and their
            // lastProtoLogId still reach the callback.
            e.printStackTrace();
        } finally {
            database.endTransaction();
            // Closing a second time is harmless because closeCursor checks isClosed first.
            closeCursor(cursor);
        }

        // Runs on the worker thread even when nothing was read, passing an empty list and -1.
        if (callback != null) {
            callback.onLogsLoaded(protoLogRecords, lastProtoLogId);
        }
    }

    /**
     * Records built here carry a null prev_hash and a null hash; only upload_logs rows are
     * hash-chained.
     */
    private ProtoLogRecord packBatch(ProtoLogAdapter adapter, List<byte[]> logsData) throws Exception {
        byte[] unzipData = adapter.encodeLogs(logsData);
        return new ProtoLogRecord(null,
                CodecUtils.gzip(unzipData),
                null,
                adapter.getProtoName());
    }

    private void queryUploadLogs(ProtoLogDatabase.LogsCallback callback, ProtoLogAdapter adapter) {
        packUploadLogs(callback, adapter);
    }

    /**
     * First flushes every pending raw row of this proto into one new upload_logs record, whatever
     * the batch size, then reads up to maxRecords upload records together with their chain hashes.
     * For example, 7 pending rows with batch size 20 still become one record here. The callback
     * always receives -1, because upload records are deleted by hash, not by id.
     */
    private void packUploadLogs(LogsCallback callback, ProtoLogAdapter adapter) {
        Cursor cursor = null;
        ArrayList<ProtoLogRecord> uploadRecords = new ArrayList<>();
        String committedHash = null;
        database.beginTransaction();
        try {
            // 获取 protoLog
            cursor = database.query("proto_log",
                    new String[]{"data"},
                    "proto_name=?",
                    new String[]{adapter.getProtoName()},
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                List<byte[]> logsData = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    logsData.add(cursor.getBlob(0));
                    cursor.moveToNext();
                }

                byte[] unzipData = adapter.encodeLogs(logsData);
                closeCursor(cursor);

                ContentValues values = buildUploadValues(unzipData, adapter.getProtoName(), DeviceInfo.getMuid());
                database.insert("upload_logs", null, values);
                database.delete("proto_log",
                        "proto_name=?",
                        new String[]{adapter.getProtoName()});
                // Marking success at this point keeps the flush even if the read below throws,
                // because endTransaction then still commits.
                database.setTransactionSuccessful();
                committedHash = values.getAsString("hash");
            }

            // Closes the cursor when the branch above was skipped; if the branch already closed
            // it, the isClosed check makes this a no-op.
            closeCursor(cursor);
            cursor = database.query("upload_logs", new String[]{
                            "prev_hash",
                            "data",
                            "hash",
                            "proto_name"
                    }, "proto_name=?",
                    new String[]{adapter.getProtoName()},
                    null, null, null, String.valueOf(maxRecords));

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String prevHash = cursor.getString(0);
                    byte[] data = cursor.getBlob(1);
                    String hash = cursor.getString(2);
                    String protoName = cursor.getString(3);
                    uploadRecords.add(new ProtoLogRecord(prevHash, data, hash, protoName));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
        if (committedHash != null) {
            advanceChainHead(adapter.getProtoName(), committedHash);
        }

        if (callback != null) {
            callback.onLogsLoaded(uploadRecords, -1);
        }
    }

    private ContentValues buildLogValues(byte[] compressedData, String protoName) {
        ContentValues values = new ContentValues();
        values.put("data", compressedData);
        values.put("proto_name", protoName);
        return values;
    }

    /**
     * The MD5 is taken over the encoded bytes before gzip. prev_hash is the previous batch's hash
     * for this proto from preferences, or the muid for the first batch. The preference is written
     * by the caller once the insert commits.
     */
    private ContentValues buildUploadValues(byte[] unzipData, String protoName, String muid) throws IOException {
        String currentHash = CodecUtils.md5(unzipData);
        ContentValues values = new ContentValues();
        String prevHash = Prefs.getDefault().getString(protoName + "_logs_prev_hash", muid);
        values.put("prev_hash", prevHash);
        values.put("data", CodecUtils.gzip(unzipData));
        values.put("hash", currentHash);
        values.put("proto_name", protoName);
        return values;
    }

    /**
     * Swallows any close error, so cleanup in the finally blocks cannot throw.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Posts the flush-and-read to the worker thread, where the callback also fires.
     */
    public void queryUploadLogsAsync(LogsCallback logsCallback, ProtoLogAdapter adapter) {
        Runnable runnable = () -> queryUploadLogs(logsCallback, adapter);
        workerHandler.post(runnable);
    }

    public void queryBatchLogsAsync(LogsCallback logsCallback, ProtoLogAdapter adapter) {
        Runnable runnable = () -> queryBatchLogs(logsCallback, adapter);
        workerHandler.post(runnable);
    }
    // endregion

    // region: 删除整合
    public void deleteProtoLogAsync(int lastLogId, String protoName) {
        // Posted behind any earlier tasks, so it runs before any query that is posted after it.
        Runnable runnable = () -> deleteProtoLogSafely(lastLogId, protoName);
        workerHandler.post(runnable);
    }

    /**
     * beginTransaction and endTransaction sit outside deleteProtoLog's own catch, so SQLite
     * failures from them are caught here, on the worker thread.
     */
    private void deleteProtoLogSafely(int lastLogId, String protoName) {
        try {
            deleteProtoLog(lastLogId, protoName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes this proto's raw rows whose _id is at or below the id that readBatchLogs reported
     * for the sent batch.
     */
    public void deleteProtoLog(int lastProtoLogId, String protoName) {
        database.beginTransaction();
        try {
            database.delete("proto_log",
                    "_id<=? AND proto_name=?",
                    new String[]{String.valueOf(lastProtoLogId), protoName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(null);
        }
    }

    public void deleteUploadLogAsync(String hash, String protoName) {
        Runnable runnable = () -> deleteUploadLogSafely(hash, protoName);
        workerHandler.post(runnable);
    }

    private void deleteUploadLogSafely(String hash, String protoName) {
        try {
            deleteUploadLog(hash, protoName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the row that carries the acknowledged hash and deletes it together with every row of
     * this proto that has a lower _id. If no row has that hash, nothing is deleted and the
     * transaction ends without a commit.
     */
    public void deleteUploadLog(String hash, String protoName) {
        database.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = database.query("upload_logs",
                    new String[]{"_id"},
                    "hash=?",
                    new String[]{hash}, null, null, null);
            if (cursor.moveToNext()) {
                int logId = cursor.getInt(0);
                database.delete("upload_logs",
                        "_id<=? AND proto_name=?",
                        new String[]{String.valueOf(logId), protoName});
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeCursor(cursor);
        }
    }
    // endregion

    public void saveLogAsync(byte[] data, ProtoLogAdapter adapter) {
        // The adapter's mode picks the save path: real-time requests an upload on every save, and
        // batched packs rows and checks the threshold.
        if (adapter.isRealTime()) {
            Runnable runnable = () -> insertAndNotifyRealtime(data, adapter);
            workerHandler.post(runnable);
        } else {
            Runnable runnable = () -> insertAndUploadByCount(data, adapter);
            workerHandler.post(runnable);
        }
    }

    /**
     * Called on the worker thread; lastProtoLogId is -1 whenever there are no raw rows to delete
     * by id.
     */
    public interface LogsCallback {
        void onLogsLoaded(List<ProtoLogRecord> logBeans, int lastProtoLogId);
    }
}
