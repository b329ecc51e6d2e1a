package com.kochava.core.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionListener;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskApi;
import com.kochava.core.task.internal.TaskCompletedListener;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.kochava.core.util.internal.TimeUtil;

/**
 * Base class for jobs that run their work on a worker task, with support for retrying after a
 * delay and for waiting on a signal before completing.
 */
@AnyThread
public abstract class AbstractJob implements Job, TaskActionListener, TaskCompletedListener {

    @NonNull
    private final String jobId;

    @NonNull
    private final JobCompletionListener listener;

    @NonNull
    protected final TaskManagerApi taskManager;

    @NonNull
    private final TaskApi workerTask;

    /**
     * Held only around execute, so cancel and the other synchronized methods are not blocked while
     * work runs.
     */
    @NonNull
    private final Object lock = new Object();

    /**
     * Current lifecycle state of this job.
     */
    @NonNull
    private volatile JobState state = JobState.Pending;

    private volatile long startTime = 0;

    private volatile long endTime = 0;

    /**
     * Starts at 1, increases on each retry or reschedule, and is reset by cancel.
     */
    private volatile int attempt = 1;

    /**
     * A negative value means no retry. scheduleRetry sets it, and each run start clears it.
     */
    private volatile long retryDelay = -1;

    /**
     * Task that resumes a waiting job after a delay.
     */
    private TaskApi wakeupTask = null;

    /**
     * Whether execution was manually paused.
     */
    private volatile boolean waiting = false;

    public AbstractJob(@NonNull String jobId,
                          @NonNull TaskManagerApi taskManager,
                          @NonNull TaskQueue worker,
                          @NonNull JobCompletionListener listener) {
        this.jobId = jobId;
        this.taskManager = taskManager;
        this.listener = listener;
        // This job serves as both the worker's action and its completion callback.
        this.workerTask = taskManager.buildTaskWithCallback(worker, TaskAction.build(this), this);
    }

    @NonNull
    @Override
    public final String getId() {
        return jobId;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public final boolean isStarted() {
        return (state == JobState.Started);
    }

    public final boolean isPending() {
        return (state == JobState.Pending);
    }

    @Override
    public final boolean isCompleted() {
        return (state == JobState.Completed);
    }

    @Override
    public final synchronized boolean canStart() {

        if (isStarted()) { return false; }

        return canRun();
    }

    @Override
    public final synchronized void start() {

        // Ignored while Started. Only Pending or Completed jobs can be started or restarted.
        if (!isPending() && !isCompleted()) {
            // Do nothing
            return;
        }

        // Set before canRun, so a job that completes immediately still reports a duration.
        startTime = TimeUtil.currentTimeMillis();

        // An ineligible job completes as a success without running.
        if (!canRun()) {
            finish(true);
            return;
        }

        // Restarting a completed job.
        if (isCompleted()) {
            // Clears the attempts, retry delay and waiting left over from the previous run.
            cancel();
            startTime = TimeUtil.currentTimeMillis();
        }

        startRunning(getInitialDelay());
    }

    @Override
    public final synchronized void cancel() {

        // A pending job has nothing to cancel.
        if (isPending()) { return; }

        // Returns the job to Pending without notifying the completion listener.
        reset();
        cancelWorker();

        resetAttempts();
        resetRetryDelay();
        resetWaiting();
    }

    @Override
    public final long getDuration() {
        if (startTime == 0) { return 0; }

        // While running, the duration grows with the clock. For example, start 1000, end 0 and now
        // 4000 give 3000.
        final long endTimeFinal = endTime == 0 ? TimeUtil.currentTimeMillis() : endTime;
        return endTimeFinal - startTime;
    }

    /**
     * The results of this method indicate whether or not the job is eligible to start running. This
     * does not indicate that it has started or will start.
     * @return boolean
     */
    protected abstract boolean canRun();

    protected abstract long getInitialDelay();

    /**
     * Whether the job is waiting for a signal before it continues or completes.
     * @return boolean
     */
    final protected boolean isWaiting() {
        return waiting;
    }

    /**
     * Throws an exception that will cause this job to retry after the delay provided.
     *
     * @param delayMillis long
     * @throws TaskFailedException {@link TaskFailedException}
     */
    final protected synchronized void scheduleRetry(final long delayMillis) throws TaskFailedException {
        // onTaskCompleted reads this after the thrown failure ends the task. A value of 0 or more
        // triggers the retry.
        retryDelay = delayMillis;
        throw new TaskFailedException("Job failed and will retry after " + delayMillis + " milliseconds");
    }

    /**
     * Throws an exception. Will not retry.
     *
     * @throws TaskFailedException {@link TaskFailedException}
     */
    final protected synchronized void fail() throws TaskFailedException {
        resetRetryDelay();
        throw new TaskFailedException("Job failed and will not retry");
    }

    /**
     * Resets the attempt count.
     */
    final protected synchronized void resetAttempts() {
        attempt = 1;
    }

    /**
     * Once a task is paused it MUST be retried to continue or it will persist.
     */
    final protected synchronized void enterWaiting() {
        // Lifecycle checks
        if (!isStarted()) {
            // Do nothing
            return;
        }
        // The job stays waiting until resumeWaiting, rescheduleWaiting or completeIfWaiting. The
        // worker task completing does not finish it.
        waiting = true;
    }

    /**
     * Resume a job waiting for signal.
     */
    final protected synchronized void resumeWaiting() {
        // Lifecycle checks
        if (!isStarted() || !waiting) {
            // Do nothing
            return;
        }
        waiting = false;
        startRunning(0);
    }

    final protected synchronized void scheduleWakeup(final long delayMillis) {

        // Cancels any earlier wakeup, so only one is pending at a time.
        resetWaiting();
        enterWaiting();

        // Fires on the IO queue, then moves to the worker thread to resume.
        wakeupTask = taskManager.buildTask(TaskQueue.IO, TaskAction.build(() -> taskManager.runOnWorkerThread(() -> resumeWaiting())));
        wakeupTask.startDelayed(delayMillis);
    }

    final protected synchronized void rescheduleWaiting(final long delayMillis) {
        // Lifecycle checks
        if (!isStarted() || !waiting) {
            // Do nothing
            return;
        }

        // A negative delay ends the job as failed instead of rerunning it.
        if (delayMillis < 0)
        {
            // "exit" the job
            completeIfWaiting(false);
        }
        else {
            resetWaiting();
            attempt++;
            startRunning(delayMillis);
        }
    }

    /**
     * This job is transitioning from waiting to complete.
     *
     * @param success boolean
     */
    final protected synchronized void completeIfWaiting(boolean success) {
        // Lifecycle checks
        if (!isStarted() || !waiting) {
            // Do nothing
            return;
        }

        finish(success);
    }

    protected final synchronized void throwIfNotStarted() throws TaskFailedException {
        if (!isStarted()) {
            resetRetryDelay();
            throw new TaskFailedException("Job aborted due to not started");
        }
    }

    protected final int getAttempt() {
        return attempt;
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * Run the implementation specific logic.
     *
     * @throws TaskFailedException {@link TaskFailedException}
     */
    @WorkerThread
    protected abstract void execute() throws TaskFailedException;

    // TaskCompletedListener implementation

    @Override
    public final synchronized void onTaskCompleted(boolean success, @NonNull TaskApi task) {

        cancelWorker();

        // A waiting job stays Started until it is resumed or completed explicitly.
        if (waiting) {
            // Do nothing
            return;
        }

        // A failure with a retry delay reruns the job. Success, or failure without a delay,
        // completes it.
        if (!success && retryDelay >= 0) {
            attempt++;
            startRunning(retryDelay);
        }
        else {
            finish(success);
        }
    }

    // TaskActionListener implementation

    @Override
    public final void onTaskRun() throws TaskFailedException {
        // Serializes execute calls across runs and retries.
        synchronized (lock) {
            execute();
        }
    }

    // Private

    private void startRunning(final long delayMillis) {

        cancelWorker();

        state = JobState.Started;

        resetRetryDelay();

        // Checked again on every run and retry. A job that became ineligible completes as a
        // success.
        if (!canRun()) {
            finish(true);
            return;
        }

        // A delay of zero or less starts the worker immediately.
        if (delayMillis <= 0) {
            workerTask.start();
        }
        else {
            workerTask.startDelayed(delayMillis);
        }
    }

    private void finish(final boolean success) {

        endTime = TimeUtil.currentTimeMillis();
        cancelWorker();

        state = JobState.Completed;
        // The listener runs asynchronously, outside this job's monitor.
        taskManager.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                listener.onJobCompleted(AbstractJob.this, success);
            }
        });
    }

    private void resetRetryDelay() {
        retryDelay = -1;
    }

    private void resetWaiting() {
        waiting = false;
        if (wakeupTask != null) {
            wakeupTask.cancel();
            wakeupTask = null;
        }
    }

    private void reset() {
        state = JobState.Pending;
        startTime = 0;
        endTime = 0;
    }

    private void cancelWorker() {
        workerTask.cancel();
    }
}
