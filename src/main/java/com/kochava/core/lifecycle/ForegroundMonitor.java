/*
 * Derives an app-wide foreground flag from activity lifecycle and memory-trim callbacks, and
 * notifies registered listeners on a worker thread when the flag flips. Starting or resuming an
 * activity sets the flag at once. Stopping the tracked activity schedules a delayed worker task
 * whose run clears the flag, and a UI-hidden trim clears it immediately. Lifecycle callbacks and
 * the task's run are synchronized on the instance. Listeners are notified from a copied list, so
 * callbacks run outside the list's lock.
 */
package com.kochava.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionListener;
import com.kochava.core.task.internal.TaskApi;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.kochava.core.util.internal.AppUtil;
import com.kochava.core.util.internal.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks whether the app is in foreground using activity lifecycle and memory trim callbacks.
 */
@AnyThread
@SuppressWarnings("EmptyMethod")
public final class ForegroundMonitor
        implements ForegroundSource,
        Application.ActivityLifecycleCallbacks,
        ComponentCallbacks2,
        TaskActionListener
{
    /**
     * Grace period in milliseconds between the tracked activity stopping and the switch to
     * background.
     */
    private static final long delayMillis = 3000;

    @NonNull
    private final List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());

    @NonNull
    private final Context context;

    @NonNull
    private final TaskManagerApi taskManager;

    @NonNull
    private final TaskApi backgroundJob;

    /**
     * Volatile so isForeground sees the latest value from any thread without taking the instance
     * lock.
     */
    private volatile boolean foreground = false;

    /**
     * Holds the activity last started, or the first one resumed or paused after a stop, and is
     * used only to match the stopped activity in onActivityStopped; because it is weak, it does
     * not keep that activity alive.
     */
    @Nullable
    private WeakReference<Activity> activityRef = null;

    /**
     * Retrieves a new instance.
     */
    @NonNull
    public static com.kochava.core.lifecycle.ForegroundSource create(@NonNull Context context, @NonNull TaskManagerApi taskManager)
    {
        return new com.kochava.core.lifecycle.ForegroundMonitor(context, taskManager);
    }

    private ForegroundMonitor(@NonNull Context context, @NonNull TaskManagerApi taskManager)
    {
        this.context = context;
        this.taskManager = taskManager;
        // Built once and reused; every scheduling path cancels it before starting it again, so
        // only one background switch is pending at a time.
        backgroundJob = taskManager.buildTask(TaskQueue.Worker, TaskAction.build(this));

        // Callbacks are registered only for an Application; with any other context the flag keeps
        // the value from the initial AppUtil check.
        if (context instanceof Application)
        {
            ((Application)context).registerActivityLifecycleCallbacks(this);
            context.registerComponentCallbacks(this);
        }

        if (AppUtil.isForeground(context)) {
            foreground = true;
        }
    }

    @Override
    public void addListener(@NonNull ForegroundListener listener)
    {
        // Push to the end of the list for the most recent.
        listeners.remove(listener);
        // Removing first means a listener added twice is kept once, at the end of the list.
        listeners.add(listener);
    }

    @Override
    public boolean isForeground()
    {
        return foreground;
    }

    @Override
    @WorkerThread
    public synchronized void onTaskRun() {
        exitForeground();
    }

    @UiThread
    private void enterForeground()
    {
        // Cancelling first drops a pending delayed switch, so a stop followed by a start within
        // 3000 ms leaves the app in foreground and sends no notification.
        backgroundJob.cancel();

        if (!foreground)
        {
            foreground = true;
            notifyForegroundChanged(true);
        }
    }

    @AnyThread
    private void exitForeground()
    {
        if (foreground)
        {
            foreground = false;
            notifyForegroundChanged(false);
        }
    }

    @AnyThread
    private void notifyForegroundChanged(final boolean isForeground)
    {
        // The snapshot is taken on the calling thread, so a listener added after this point misses
        // this change; with no listeners, nothing is posted.
        final List<ForegroundListener> list = CollectionUtil.copyList(listeners);
        if (list.isEmpty()) return;
        taskManager.runOnWorkerThread(new Runnable() {
            @WorkerThread
            @Override
            public void run()
            {
                for (final ForegroundListener entry : list)
                {
                    entry.onForegroundChanged(isForeground);
                }
            }
        });
    }

    private void notifyActivityResumed(@NonNull final Activity activity)
    {
        final List<ForegroundListener> list = CollectionUtil.copyList(listeners);
        if (list.isEmpty()) return;
        taskManager.runOnWorkerThread(new Runnable() {
            @WorkerThread
            @Override
            public void run()
            {
                for (final ForegroundListener entry : list)
                {
                    entry.onActivityResumed(activity);
                }
            }
        });
    }
    // Lifecycle callbacks
    // ----------------------------------------

    @Override
    @UiThread
    public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) { }

    @Override
    @UiThread
    public synchronized void onActivityStarted(@NonNull Activity activity) {

        activityRef = new WeakReference<>(activity);
        enterForeground();
    }

    @Override
    @UiThread
    public synchronized void onActivityResumed(@NonNull Activity activity) {

        // The reference is filled only if a stop has cleared it, so the activity recorded by
        // onActivityStarted stays tracked.
        if (activityRef == null) { activityRef = new WeakReference<>(activity); }
        enterForeground();
        notifyActivityResumed(activity);
    }

    @Override
    @UiThread
    public synchronized void onActivityPaused(@NonNull Activity activity) {

        if (activityRef == null) { activityRef = new WeakReference<>(activity); }
    }

    @Override
    @UiThread
    public synchronized void onActivityStopped(@NonNull Activity activity)
    {
        // Delay the switch to background so that a quickly restarted activity does not flip the state.
        if (foreground) {
            if (activityRef != null) {
                Activity reference = activityRef.get();
                // Only a stop of the activity held in activityRef schedules the switch; a stop of
                // any other activity leaves the foreground state untouched.
                if (reference != null && reference.equals(activity)) {
                    backgroundJob.cancel();
                    backgroundJob.startDelayed(delayMillis);
                }
            }
        }
        // Cleared on every stop, so the next resumed or paused activity can take its place.
        activityRef = null;
    }

    @Override
    @UiThread
    public synchronized void onActivityDestroyed(@NonNull Activity activity) { }

    @Override
    @UiThread
    public synchronized void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }

    @Override
    @UiThread
    public synchronized void onTrimMemory(int level) {

        if (foreground) {
            // TRIM_MEMORY_UI_HIDDEN reports that the app's UI is no longer visible, so the flag
            // drops at once and any pending delayed switch is cancelled.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                backgroundJob.cancel();
                exitForeground();
            }
        }
    }

    @Override
    @UiThread
    public synchronized void onConfigurationChanged(@NonNull Configuration newConfig) { }

    @Override
    @UiThread
    public synchronized void onLowMemory() { }
}
