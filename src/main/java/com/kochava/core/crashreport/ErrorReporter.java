/*
 * Builds and uploads one error report for a throwable caught on a given thread. Callers get an
 * instance from create, optionally set the SDK version and logs, then call schedule, which queues
 * run on the task manager's IO thread. run assembles a JSON payload and transmits it, and every
 * response is accepted as success. The setters and the payload build are synchronized on the
 * instance, so values set from another thread are seen consistently while the report is built.
 */
package com.kochava.core.crashreport;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonArrayApi;
import com.kochava.core.json.internal.JsonElement;
import com.kochava.core.json.internal.JsonElementApi;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;
import com.kochava.core.log.internal.LogItem;
import com.kochava.core.network.internal.NetworkRequest;
import com.kochava.core.network.internal.NetworkValidateListener;
import com.kochava.core.network.internal.NetworkValidateResult;
import com.kochava.core.network.internal.NetworkValidateResultApi;
import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.kochava.core.util.internal.TextUtil;

import java.util.List;

@AnyThread
public final class ErrorReporter implements ErrorReportConfig, Runnable, NetworkValidateListener {

    @NonNull
    private final Context context;

    @NonNull
    private final Uri uri;

    @NonNull
    private final String appId;

    @NonNull
    private final Thread thread;

    @NonNull
    private final Throwable throwable;

    /**
     * Optional fields stay null until set; buildReportString leaves out the key of any field that
     * is null.
     */
    @Nullable
    private String sdkVersion = null;

    @Nullable
    private String packageName = null;

    @Nullable
    private String platform = null;

    @Nullable
    private List<LogItem> logs = null;

    /**
     * Gets a new instance.
     */
    @NonNull
    public static ErrorReportConfig create(@NonNull Context context,
                                           @NonNull Uri uri,
                                           @NonNull String appId,
                                           @NonNull Thread thread,
                                           @NonNull Throwable throwable) {
        return new com.kochava.core.crashreport.ErrorReporter(context, uri, appId, thread, throwable);
    }

    private ErrorReporter(@NonNull Context context,
                         @NonNull Uri uri,
                         @NonNull String appId,
                         @NonNull Thread thread,
                         @NonNull Throwable throwable) {
        this.context = context;
        this.uri = uri;
        this.appId = appId;
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public synchronized void setSdkVersion(@NonNull String value) {
        this.sdkVersion = value;
    }

    @Override
    public synchronized void setLogs(@NonNull List<LogItem> value) {
        this.logs = value;
    }

    @Override
    public void schedule(@NonNull TaskManagerApi taskManager) {
        // Only queues this instance; the payload is built later inside run, so setters called
        // after scheduling may or may not appear depending on when run reaches buildRequestData.
        taskManager.runOnIoThread(this);
    }

    @Override
    @NonNull
    public NetworkValidateResultApi onValidateResponse(int attempt, boolean backoff, @NonNull JsonElementApi options) {

        // This uploader is "fire and forget".
        return NetworkValidateResult.buildSuccess();
    }

    @SuppressWarnings("EmptyCatchBlock")
    @Override
    @WorkerThread
    public void run() {

        // Any failure while building or sending is caught and discarded, so reporting one crash
        // cannot raise another error on the IO thread.
        try {
            final JsonObjectApi requestData = buildRequestData();
            NetworkRequest.build(context, uri, JsonElement.fromJsonObject(requestData)).transmit(1, this);
        } catch (Throwable ignored) { }
    }

    @NonNull
    private synchronized JsonObjectApi buildRequestData() {

        final JsonObjectApi requestData = JsonObject.build();
        requestData.setString("action", "error");
        requestData.setString("kochava_app_id", appId);
        requestData.setJsonObject("data", buildMessageData());

        return requestData;
    }

    @NonNull
    private JsonObjectApi buildMessageData() {

        final JsonObjectApi messageData = JsonObject.build();
        // The whole report is flattened into one string under data.message instead of being nested
        // as JSON.
        messageData.setString("message", buildReportString());

        return messageData;
    }

    @NonNull
    private String buildReportString() {

        final String exceptionClassName;

        final JsonObjectApi m = JsonObject.build();
        m.setString("kochava_app_id", appId);
        m.setString("thread", thread.getName());
        // The class name is captured here so the OutOfMemoryError check below can compare it
        // without calling getClass again.
        m.setString("exception", exceptionClassName = throwable.getClass().getName());

        final String message = throwable.getMessage();
        if (message != null) {
            m.setString("message", message);
        }

        final StackTraceElement[] stackTraceElements = throwable.getStackTrace();

        // Skip the stack trace for out of memory errors.
        if (!"java.lang.OutOfMemoryError".equals(exceptionClassName)) {
            JsonArrayApi stackArray = JsonArray.build();
            // At most the top three frames are kept: a trace of 10 frames yields 3 entries, one of
            // 2 frames yields 2, and an empty trace gives an empty stack array.
            for (int i = 0; i < Math.min(3, stackTraceElements.length); i++) {
                stackArray.addString(stackTraceElements[i].toString(), true);
            }
            m.setJsonArray("stack", stackArray);
        }

        if (this.sdkVersion != null) {
            m.setString("sdk_version", this.sdkVersion);
        }
        if (this.packageName != null) {
            m.setString("pkg", this.packageName);
        }
        if (this.platform != null) {
            m.setString("platform", this.platform);
        }

        if (this.logs != null) {
            JsonArrayApi logsArray = JsonArray.build();
            for (LogItem log : logs) {
                // Each log entry's text is passed through TextUtil.truncate with 200 as the limit
                // before it is added.
                logsArray.addString(TextUtil.truncate(log.toString(), 200), true);
            }
            m.setJsonArray("logs", logsArray);
        }

        // The message is the literal prefix sdk.internal followed by the JSON text of m.
        return "sdk.internal " + m.toString();
    }
}
