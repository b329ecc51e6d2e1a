/*
 * Stores serialized log entries per proto name in a local database and uploads them in chained
 * rounds, with one chain per name at a time. init must run first to create the database helper and
 * the uploader. Adapters are then registered by name, and each gets an uploading flag set to
 * false. sendBehaviorToServer starts a chain: it fetches logs, submits them, deletes what the
 * server accepted and fetches again. The chain ends, clearing the flag, on an empty fetch, an
 * empty response or a failed request. Each adapter picks hash-acknowledged batch mode or
 * id-acknowledged just-in-time mode.
 */
package com.calvara.app.base.protolog;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.behavior.BehaviorUploader;
import com.calvara.app.behavior.HashResponse;
import com.calvara.app.behavior.ProtoLogRecord;
import com.calvara.app.network2.HttpManager;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.RuntimeFlags;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import timber.log.Timber;

public class ProtoLogManager {

    /**
     * Suffix added to a proto name to form the preference key that records, per name, whether the
     * next batch upload is sent with the force option.
     */
    private static final String PREF_KEY_SHOULD_FORCE_FOLLOWER = "_should_force";
    private BehaviorUploader requestHelper;
    private ProtoLogDBHelper dbHelper;
    /**
     * Keyed by proto name; synchronizedMap makes each single get, put, containsKey or remove call
     * atomic.
     */
    private final Map<String, IProtoLogAdapter> registeredAdapters = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per-name upload-in-progress markers; every access locks on this map itself. A name mapped to
     * false is idle, and true means a chain is running. A missing name was never registered or has
     * been unregistered.
     */
    private final HashMap<String, Boolean> uploadingFlags = new HashMap<>();
    /**
     * Volatile, so a thread that reads true here after init ran on another thread also sees both
     * helpers assigned.
     */
    private volatile boolean isInitialized = false;

    /**
     * Next round of a batch chain: fetches the following logs and feeds them back into
     * startSendBehaviorToServerByBatch, which ends the chain when the fetch yields nothing.
     */
    private void continueUploadByBatch(IProtoLogAdapter protoLogAdapter) {

        dbHelper.fetchUploadLogs((uploadLogsList, lastProtoLogId) ->
                startSendBehaviorToServerByBatch(uploadLogsList, protoLogAdapter), protoLogAdapter);
    }

    /**
     * Next round of a just-in-time chain; the fetched list and the id of its last entry go back
     * into startSendBehaviorToServerJustInTime.
     */
    private void continueUploadJustInTime(IProtoLogAdapter protoLogAdapter) {
        dbHelper.batchProtoLogs((uploadLogsList, lastProtoLogId) ->
                startSendBehaviorToServerJustInTime(uploadLogsList, protoLogAdapter, lastProtoLogId), protoLogAdapter);
    }

    /**
     * The nested holder class is initialized on the first call, so the single instance is created
     * lazily and only once, under the JVM's class initialization lock.
     */
    public static ProtoLogManager getInstance() {
        return ProtoLogManager.InstanceHolder.instance;
    }

    /**
     * 拿到是否正在上传的flag
     *
     * @return 是否正在上传的flag
     */
    private Boolean getUploadingFlag(String protoName) {
        // Null signals an unregistered name, which is distinct from false, so the caller can
        // refuse to start rather than treat the name as idle.
        Boolean isUploading = null;
        synchronized (uploadingFlags) {
            if (uploadingFlags.containsKey(protoName))
                isUploading = uploadingFlags.get(protoName);
            else
                Timber.e("isUploadingFlag for " + protoName + " is null!, plz register adapter first!");
        }
        return isUploading;
    }

    /**
     * 初始化ProtoLogManager
     */
    public static void init(
            @NonNull Application application,
            @NonNull String moduleApiUrl
    ) {
        getInstance().initManager(application, moduleApiUrl);
    }

    /**
     * 初始化DB和请求帮助类
     *
     * @param application 用于创建DB
     * @param moduleApiUrl 后端url
     */
    private void initManager(@NonNull Application application, @NonNull String moduleApiUrl) {

        // Both helpers are built before isInitialized becomes true, so any public method that sees
        // true finds them assigned.
        dbHelper = new ProtoLogDBHelper(application);
        requestHelper = new BehaviorUploader(moduleApiUrl);
        isInitialized = true;
    }

    /**
     * 向服务器发送Behavior;
     * 查询未上传的数据。如果有，进行上传
     */
    private synchronized void readyToSendBehaviorToServer(String protoName) {

        // 从注册列表中拿出对应的adapter
        IProtoLogAdapter protoLogAdapter = registeredAdapters.get(protoName);
        if (protoLogAdapter == null) {
            Timber.e("ProtoLogAdapter for " + protoName + " is null, plz register adapter first!");
            return;
        }

        // The flag is read and then set inside this synchronized method, so two callers here
        // cannot both see false and start two chains for one name.
        Boolean isUploading = getUploadingFlag(protoName);
        if (isUploading == null) {
            Timber.e("isUploading for " + protoName + " is null!, plz register adapter first!");
            return;
        }

        if (isUploading) {
            Timber.d("uploading!");
            return;
        }

        Timber.d("readyToSendBehaviorToServer");
        // Set before the database fetch. Every end of the chain below, on success or failure, sets
        // it back to false so a later call can start again.
        setUploadingFlag(protoName, true);

        // The adapter fixes the mode for the whole chain, because each continue method repeats the
        // same mode.
        if (protoLogAdapter.isUploadJustInTime()) {
            dbHelper.batchProtoLogs((uploadLogsList, lastProtoLogId) ->
                    startSendBehaviorToServerJustInTime(uploadLogsList, protoLogAdapter, lastProtoLogId), protoLogAdapter);
        } else {
            dbHelper.fetchUploadLogs((uploadLogsList, lastProtoLogId) ->
                    startSendBehaviorToServerByBatch(uploadLogsList, protoLogAdapter), protoLogAdapter);
        }
    }

    private void setUploadingFlag(String protoName, boolean isUploading) {
        synchronized (uploadingFlags) {
            if (uploadingFlags.containsKey(protoName)) {
                Timber.d("isUploadingFlag for " + protoName + " is " + isUploading);
                uploadingFlags.put(protoName, isUploading);
            } else {
                Timber.e("isUploadingFlag for " + protoName + " is null!, plz register adapter first!");
            }
        }
    }

    /**
     * 这个方法不要直接调用，请用readyToSendBehaviorToServer
     * 开启递归模式
     */
    private void startSendBehaviorToServerByBatch(final List<ProtoLogRecord> uploadLogsList, IProtoLogAdapter protoLogAdapter) {

        // An empty fetch is the normal end of a chain: no stored logs remain for this name.
        if (uploadLogsList == null || uploadLogsList.isEmpty()) {
            Timber.d("stopSendBehaviorToServerByBatch because no more logs.");
            setUploadingFlag(protoLogAdapter.getProtoName(), false);
            return;
        }

        Timber.d("startSendBehaviorToServerByBatch uploadLogsList: %s", uploadLogsList.toString());

        HttpManager.ResultCallback<ApiResponse<HashResponse>> callback =
                new HttpManager.ResultCallback<ApiResponse<HashResponse>>() {


                    @Override
                    public void onSuccess(Response<ApiResponse<HashResponse>> response, ApiResponse<HashResponse> result) {

                        // A missing body or data ends the chain without deleting, so the same logs
                        // are fetched and sent again on the next sendBehaviorToServer.
                        if (result == null || result.data == null) {
                            Timber.d("Result is empty!");
                            setUploadingFlag(protoLogAdapter.getProtoName(), false);
                        } else {
                            String hashRes = result.data.hash;
                            boolean isMatched = false;
                            Timber.d("Server return Hash : %s", hashRes);
                            // An empty hash deletes nothing, leaves the stored force flag
                            // unchanged and stops the chain, as an empty result does.
                            if (!TextUtils.isEmpty(hashRes)) {

                                // The server returns one hash. It counts as an acknowledgement
                                // only if it equals the hash of one of the records just sent.
                                for (ProtoLogRecord log : uploadLogsList) {

                                    if (TextUtils.equals(log.getHash(), hashRes)) {
                                        isMatched = true;
                                        break;
                                    }
                                }

                                if (isMatched) {
                                    dbHelper.deleteUploadLogByHash(hashRes, protoLogAdapter.getProtoName());
                                }
                                // Stores the opposite of the match. A returned hash equal to one
                                // record's hash deletes those logs and stores false. An unknown
                                // hash stores true, so the next submitBehaviors call for this name
                                // passes shouldForce as true. The chain continues in both cases.
                                Prefs.getDefault().putBoolean(protoLogAdapter.getProtoName() + PREF_KEY_SHOULD_FORCE_FOLLOWER, !isMatched);
                                continueUploadByBatch(protoLogAdapter);
                            } else {
                                setUploadingFlag(protoLogAdapter.getProtoName(), false);
                            }
                        }
                    }

                    @Override
                    public void onIoError(IOException throwable) {
                        super.onIoError(throwable);
                        if (RuntimeFlags.getEnabled()) {
                            Timber.e("networkError: %s", throwable.getMessage());
                        }
                        // A network failure ends the chain and keeps the logs stored for a later
                        // attempt.
                        setUploadingFlag(protoLogAdapter.getProtoName(), false);
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        super.onOtherError(throwable);
                        if (RuntimeFlags.getEnabled()) {
                            Timber.e("unexpectedError: %s", throwable.getMessage());
                        }
                        setUploadingFlag(protoLogAdapter.getProtoName(), false);
                    }
                };
        // Defaults to false when no earlier response has stored a value for this name.
        boolean shouldForce = Prefs.getDefault().getBoolean(protoLogAdapter.getProtoName() + PREF_KEY_SHOULD_FORCE_FOLLOWER, false);
        requestHelper.submitBehaviors(uploadLogsList, shouldForce, callback, DeviceInfo.getMuid());
    }

    /**
     * 这个方法不要直接调用，请用readyToSendBehaviorToServer
     * 开启递归模式
     *
     * @param uploadLogsList 上传的数据列表
     * @param lastProtoLogId 上传的数据中最后一条获取的id
     */
    private void startSendBehaviorToServerJustInTime(final List<ProtoLogRecord> uploadLogsList, IProtoLogAdapter protoLogAdapter, final int lastProtoLogId) {

        if (uploadLogsList == null || uploadLogsList.isEmpty()) {
            Timber.d("stopSendBehaviorToServerJustInTime because : uploadLogsList is null");
            setUploadingFlag(protoLogAdapter.getProtoName(), false);
            return;
        }

        // -1 from the database helper means there is no usable last id, so nothing is sent.
        if (lastProtoLogId == -1) {
            Timber.d("stopSendBehaviorToServerJustInTime because : lastProtoLogId is -1");
            setUploadingFlag(protoLogAdapter.getProtoName(), false);
            return;
        }

        Timber.d("startSendBehaviorToServerJustInTime uploadLogsList: %s", uploadLogsList.toString());

        HttpManager.ResultCallback<ApiResponse<Object>> callback = new HttpManager.ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, ApiResponse<Object> result) {
                if (result != null && result.data != null) {
                    // Any non-null data counts as acceptance. The logs tied to lastProtoLogId are
                    // deleted before the next batch is fetched.
                    dbHelper.deleteProtoLogs(lastProtoLogId, protoLogAdapter.getProtoName());
                    continueUploadJustInTime(protoLogAdapter);
                } else {
                    Timber.d("Result is empty!");
                    setUploadingFlag(protoLogAdapter.getProtoName(), false);
                }
            }

            @Override
            public void onIoError(IOException throwable) {
                super.onIoError(throwable);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("networkError: %s", throwable.getMessage());
                }
                // As in batch mode, a failed request clears the flag and keeps the logs.
                setUploadingFlag(protoLogAdapter.getProtoName(), false);
            }

            @Override
            public void onOtherError(Throwable throwable) {
                super.onOtherError(throwable);
                if (RuntimeFlags.getEnabled()) {
                    Timber.e("unexpectedError: %s", throwable.getMessage());
                }
                setUploadingFlag(protoLogAdapter.getProtoName(), false);
            }
        };


        // No force option or hash check applies here; success depends only on a non-null data
        // field.
        requestHelper.submitSimpleBehaviors(uploadLogsList, callback, DeviceInfo.getMuid());
    }

    public void addProtoLog(byte[] protoLog, String protoName) {

        if (!isInitialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        if (TextUtils.isEmpty(protoName)) {
            Timber.e("protoName is empty");
            return;
        }

        // Entries for unregistered names are dropped, with only an error log. Register the adapter
        // before adding entries.
        IProtoLogAdapter protoLogAdapter = registeredAdapters.get(protoName);
        if (protoLogAdapter == null) {
            Timber.e("ProtoLogAdapter for " + protoName + " is null");
            return;
        }

        // Only stores the entry; nothing is uploaded until sendBehaviorToServer is called for this
        // name.
        dbHelper.saveLog(protoLog, protoLogAdapter);
    }

    public boolean hasRegisteredProtoLogAdapter(String protoName) {
        if (!isInitialized) {
            Timber.e("plz init ProtoLogManager first");
            return false;
        }

        return registeredAdapters.containsKey(protoName);
    }

    public void registerProtoLogAdapter(@NonNull IProtoLogAdapter adapter) {
        if (!isInitialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        // A second registration for the same name keeps the first adapter and leaves its flag
        // untouched, so a running chain is not reset.
        if (!registeredAdapters.containsKey(adapter.getProtoName())) {
            registeredAdapters.put(adapter.getProtoName(), adapter);
            synchronized (uploadingFlags) {
                Timber.d("init isUploadingFlag for " + adapter.getProtoName() + " is false");
                uploadingFlags.put(adapter.getProtoName(), false);
            }
        } else {
            Timber.e("重复注册");
        }
    }

    public void sendBehaviorToServer(String protoName) {
        if (!isInitialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        if (TextUtils.isEmpty(protoName)) {
            Timber.e("protoName is empty");
            return;
        }

        // getInstance returns this same object, so this is a call to readyToSendBehaviorToServer
        // on this.
        ProtoLogManager.getInstance().readyToSendBehaviorToServer(protoName);
    }

    public void setMaxUploadLogsOneTimes(int maxUploadLogsOneTime) {
        // dbHelper is assigned only by init, so call this after init. The value is passed to the
        // database helper as its query limit.
        this.dbHelper.setLogQueryLimit(maxUploadLogsOneTime);
    }

    public void unregisterProtoLogAdapter(String protoName) {
        if (!isInitialized) {
            Timber.e("plz init ProtoLogManager first");
            return;
        }

        // The flag is removed as well. A chain still running for this name finds no flag when it
        // ends, and setUploadingFlag then only logs an error.
        if (registeredAdapters.containsKey(protoName)) {
            registeredAdapters.remove(protoName);
            synchronized (uploadingFlags) {
                uploadingFlags.remove(protoName);
            }
        } else {
            Timber.e("重复解注册");
        }
    }

    private static class InstanceHolder {
        private static final ProtoLogManager instance = new ProtoLogManager();
    }
}
