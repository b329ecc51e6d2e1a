/*
 * Coordinates the logging and uploading of proto logs for each registered adapter. init builds the
 * database and the uploader, registerAdapter enables a proto name, and logProto stores data
 * through the database. An upload request starts at most one send chain per proto, guarded by an
 * uploading flag that stays true until the chain stops. Real-time adapters send raw batches and
 * delete the sent rows by id; batched adapters send hash-chained records and delete those the
 * server acknowledges by hash. After each successful send the chain queries again, and it ends,
 * clearing the flag, on an empty result, an empty server answer or an error.
 */
package com.calvara.app.behavior;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.network2.HttpManager.ResultCallback;
import com.calvara.app.net.model.ApiResponse;

import timber.log.Timber;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ProtoLogManager {

    /**
     * Null until init runs; the initialized flag keeps the public entry points from reaching these
     * fields before then.
     */
    private ProtoLogDatabase logDatabase;
    private BehaviorUploader logSender;

    /**
     * Keyed by getProtoName(); the first adapter registered for a name is kept.
     */
    private final HashMap<String, ProtoLogAdapter> adapters = new HashMap<>();
    /**
     * True while a send chain runs for that proto. A missing key means the proto was never
     * registered, which isUploading reports as null.
     */
    private final HashMap<String, Boolean> uploadingFlags = new HashMap<>();

    /**
     * volatile so that a thread other than the one calling init sees the flag once the fields are
     * set.
     */
    private volatile boolean initialized = false;

    /**
     * Continues a batched chain after an acknowledged send, leaving the uploading flag true.
     */
    private void queryAndSendBatch(ProtoLogAdapter adapter) {
        logDatabase.queryUploadLogsAsync((protoLogRecords, _lastProtoLogId) -> onBatchLogsReady(adapter, protoLogRecords, _lastProtoLogId), adapter);
    }

    /**
     * Continues a real-time chain after a successful send, leaving the uploading flag true.
     */
    private void queryAndSendJustInTime(ProtoLogAdapter adapter) {
        logDatabase.queryBatchLogsAsync((protoLogRecords, _lastProtoLogId) -> onJustInTimeLogsReady(adapter, protoLogRecords, _lastProtoLogId), adapter);
    }

    public static ProtoLogManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ProtoLogManager instance = new ProtoLogManager();
    }

    /**
     * Returns null rather than false for an unregistered proto, so callers can tell the two cases
     * apart.
     */
    private Boolean isUploading(String protoName) {
        synchronized (uploadingFlags) {
            if (uploadingFlags.containsKey(protoName)) {
                return uploadingFlags.get(protoName);
            } else {
                Timber.e("isUploadingFlag for " + protoName + " is null!, plz register adapter first!");
                return null;
            }
        }
    }


    /**
     * Must run before registerAdapter, logProto or requestUpload, each of which otherwise logs an
     * error and returns.
     */
    public static void init(@NonNull Application application, @NonNull String appId) {
        getInstance().initDatabase(application, appId);
    }

    private void initDatabase(@NonNull Application application, @NonNull String appId) {
        logDatabase = new ProtoLogDatabase(application);
        logSender = new BehaviorUploader(appId);
        initialized = true;
    }

    /**
     * The batch handlers ignore _lastProtoLogId, which packUploadLogs always passes as -1.
     */
    private void onBatchLogsReady(ProtoLogAdapter adapter, List<ProtoLogRecord> protoLogRecords, int _lastProtoLogId) {
        sendBatchToServer(protoLogRecords, adapter);
    }

    private void onJustInTimeLogsReady(ProtoLogAdapter adapter, List<ProtoLogRecord> protoLogRecords, int _lastProtoLogId) {
        sendJustInTimeToServer(protoLogRecords, adapter, _lastProtoLogId);
    }

    private void onRealtimeLogsReady(ProtoLogAdapter adapter, List<ProtoLogRecord> protoLogRecords, int _lastProtoLogId) {
        sendJustInTimeToServer(protoLogRecords, adapter, _lastProtoLogId);
    }

    private void onBatchLogsReadyAgain(ProtoLogAdapter adapter, List<ProtoLogRecord> records, int _lastProtoLogId) {
        sendBatchToServer(records, adapter);
    }

    /**
     * Synchronized on the manager so that two triggers cannot both see false and both start a
     * chain. A request that arrives while a chain runs is dropped, not queued; the rows stay in
     * the database for a later query.
     */
    private synchronized void triggerUpload(String protoName) {
        ProtoLogAdapter adapter = getAdapter(protoName);

        if (adapter != null) {
            Boolean isUploadingFlag = isUploading(protoName);
            if (isUploadingFlag != null) {
                if (isUploadingFlag) {
                    Timber.d("uploading!");
                } else {
                    Timber.d("readyToSendBehaviorToServer");
                    setUploading(protoName, true);
                    // Real-time adapters read raw proto_log batches; batched adapters flush
                    // pending rows and read upload_logs.
                    if (adapter.isRealTime()) {
                        logDatabase.queryBatchLogsAsync((records, _lastProtoLogId) -> onRealtimeLogsReady(adapter, records, _lastProtoLogId), adapter);
                    } else {
                        logDatabase.queryUploadLogsAsync((records, _lastProtoLogId) -> onBatchLogsReadyAgain(adapter, records, _lastProtoLogId), adapter);
                    }
                }
            } else {
                Timber.e("isUploading for " + protoName + " is null!, plz register adapter first!");
            }
        } else {
            Timber.e("ProtoLogAdapter for " + protoName + " is null, plz register adapter first!");
        }
    }

    private void setUploading(String protoName, boolean uploading) {
        synchronized (uploadingFlags) {
            if (uploadingFlags.containsKey(protoName)) {
                Timber.d("isUploadingFlag for " + protoName + " is " + uploading);
                uploadingFlags.put(protoName, uploading);
            } else {
                Timber.e("isUploadingFlag for " + protoName + " is null!, plz register adapter first!");
            }
        }
    }

    /**
     * An empty list ends the chain. Otherwise the records go out with the stored force flag, and
     * the callback decides whether to delete anything and query again.
     */
    private void sendBatchToServer(List<ProtoLogRecord> uploadLogsList, ProtoLogAdapter adapter) {
        if (uploadLogsList == null || uploadLogsList.isEmpty()) {
            Timber.d("stopSendBehaviorToServerByBatch because no more logs.");
            setUploading(adapter.getProtoName(), false);
            return;
        }

        Timber.d("startSendBehaviorToServerByBatch uploadLogsList: %s", uploadLogsList.toString());

        ResultCallback<ApiResponse<HashResponse>> responseDataCallback = new ResultCallback<ApiResponse<HashResponse>>() {
            @Override
            public void onSuccess(Response<ApiResponse<HashResponse>> response, ApiResponse<HashResponse> success) {
                if (success == null || success.data == null) {
                    Timber.d("Result is empty!");
                    setUploading(adapter.getProtoName(), false);
                } else {
                    // delete the local upload logs the server has acknowledged
                    String uploadLogHash = success.data.hash;
                    Timber.d("Server return Hash : %s", uploadLogHash);
                    // A hash found in this batch deletes that record and all older ones. A hash
                    // not found sets _should_force, which is sent with the next submit. An empty
                    // hash leaves the flag unchanged and stops the chain, as an empty result does.
                    if (!TextUtils.isEmpty(uploadLogHash)) {
                        boolean hashRead = false;
                        for (ProtoLogRecord logBean : uploadLogsList) {
                            if (TextUtils.equals(logBean.getHash(), uploadLogHash)) {
                                hashRead = true;
                                break;
                            }
                        }
                        if (hashRead) {
                            logDatabase.deleteUploadLogAsync(uploadLogHash, adapter.getProtoName());
                        }
                        // Stored per proto: true when the server's hash matched none of the
                        // records sent, and read back before the next submit.
                        Prefs.getDefault().putBoolean(adapter.getProtoName() + "_should_force", !hashRead);
                        // Next uploadLog can be uploaded now.
                        queryAndSendBatch(adapter);
                    } else {
                        setUploading(adapter.getProtoName(), false);
                    }
                }
            }

            @Override
            public void onIoError(IOException e) {
                super.onIoError(e);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("networkError: %s", e.getMessage());
                }

                String protoName = adapter.getProtoName();
                // Clearing the flag lets a later requestUpload start a new chain; the unsent
                // records stay stored.
                setUploading(protoName, false);
            }

            @Override
            public void onOtherError(Throwable t) {
                super.onOtherError(t);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("unexpectedError: %s", t.getMessage());
                }

                String protoName = adapter.getProtoName();
                setUploading(protoName, false);
            }
        };

        boolean shouldForce = Prefs.getDefault().getBoolean(adapter.getProtoName() + "_should_force", false);
        logSender.submitBehaviors(uploadLogsList, shouldForce, responseDataCallback, DeviceInfo.getMuid());
    }

    /**
     * The records here carry no hashes, so lastProtoLogId alone decides which raw rows are deleted
     * after success. A value of -1 means nothing was packed, and the chain stops.
     */
    private void sendJustInTimeToServer(List<ProtoLogRecord> protoLogRecords, ProtoLogAdapter adapter, int lastProtoLogId) {
        if (protoLogRecords == null || protoLogRecords.isEmpty()) {
            Timber.d("stopSendBehaviorToServerJustInTime because : uploadLogsList is null");
            setUploading(adapter.getProtoName(), false);
            return;
        }
        if (lastProtoLogId == -1) {
            Timber.d("stopSendBehaviorToServerJustInTime because : lastProtoLogId is -1");
            setUploading(adapter.getProtoName(), false);
            return;
        }

        Timber.d("startSendBehaviorToServerJustInTime uploadLogsList: %s", protoLogRecords.toString());

        ResultCallback<ApiResponse<Object>> responseDataCallback = new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, ApiResponse<Object> success) {
                if (success == null || success.data == null) {
                    Timber.d("Result is empty!");
                    setUploading(adapter.getProtoName(), false);
                } else {
                    // delete the sent local logs up to lastProtoLogId
                    logDatabase.deleteProtoLogAsync(lastProtoLogId, adapter.getProtoName());
                    // read and send the next batch
                    queryAndSendJustInTime(adapter);
                }
            }

            @Override
            public void onIoError(IOException e) {
                super.onIoError(e);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("networkError: %s", e.getMessage());
                }

                String protoName = adapter.getProtoName();
                setUploading(protoName, false);
            }

            @Override
            public void onOtherError(Throwable t) {
                super.onOtherError(t);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("unexpectedError: %s", t.getMessage());
                }

                String protoName = adapter.getProtoName();
                setUploading(protoName, false);
            }
        };
        logSender.submitSimpleBehaviors(protoLogRecords, responseDataCallback, DeviceInfo.getMuid());
    }

    /**
     * Data is stored as given, and saving happens later on the database thread. The proto name
     * must belong to a registered adapter, or the log is dropped with an error.
     */
    public void logProto(byte[] data, String protoName) {
        // 确保在init之后才能保存日志
        if (!initialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        if (TextUtils.isEmpty(protoName)) {
            Timber.e("protoName is empty");
            return;
        }

        ProtoLogAdapter adapter = getAdapter(protoName);
        if (adapter == null) {
            Timber.e("ProtoLogAdapter for " + protoName + " is null");
            return;
        }

        logDatabase.saveLogAsync(data, adapter);
    }

    /**
     * A second adapter with the same proto name is logged and ignored; the first adapter and its
     * flag stay in place.
     */
    public void registerAdapter(@NonNull ProtoLogAdapter adapter) {
        // 确保在init之后才能registerAdapter
        if (!initialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        synchronized (adapters) {
            if (!adapters.containsKey(adapter.getProtoName())) {

                adapters.put(adapter.getProtoName(), adapter);

                // The flag is created here, so triggerUpload only works for protos that passed
                // through registration.
                synchronized (uploadingFlags) {
                    Timber.d("init isUploadingFlag for " + adapter.getProtoName() + " is false");
                    uploadingFlags.put(adapter.getProtoName(), false);
                }
            } else {
                Timber.e("重复注册");
            }
        }
    }

    private ProtoLogAdapter getAdapter(String protoName) {
        synchronized (adapters) {
            return adapters.get(protoName);
        }
    }

    /**
     * Entry point for callers and for ProtoLogDatabase after a save. An empty name or a call
     * before init is logged and ignored.
     */
    public void requestUpload(String protoName) {
        // 确保在init之后才能requestUpload
        if (!initialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        if (TextUtils.isEmpty(protoName)) {
            Timber.e("protoName is empty");
            return;
        }

        ProtoLogManager.getInstance().triggerUpload(protoName);
    }
}
