/*
 * Configures a single crash report: callers set the SDK version and recent logs, then pass a task
 * manager to send it.
 */
package com.kochava.core.crashreport;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.log.internal.LogItem;
import com.kochava.core.task.manager.internal.TaskManagerApi;

import java.util.List;

@AnyThread
public interface ErrorReportConfig {

    void setSdkVersion(@NonNull String value);

    void setLogs(@NonNull List<LogItem> logs);

    void schedule(@NonNull TaskManagerApi taskManager);
}
