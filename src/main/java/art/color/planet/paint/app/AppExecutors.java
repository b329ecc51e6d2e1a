/*
 * Holds four executors, for disk, network, computation and main-thread work. The package-private
 * constructor creates them once, and the getters hand out the same instances on every call.
 */
package art.color.planet.paint.app;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor computation;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO,
                         Executor networkIO,
                         Executor computation,
                         Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.computation = computation;
        this.mainThread = mainThread;
    }

    AppExecutors() {
        // Disk work runs on one thread, so tasks run one at a time in submission order. The
        // network pool passes each task straight to a thread through a SynchronousQueue: it starts
        // a new thread whenever none is idle and ends threads that stay idle for 60 seconds.
        // Computation shares two fixed threads.
        this(Executors.newSingleThreadExecutor(), new ThreadPoolExecutor(
                1, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>()), Executors.newFixedThreadPool(2),
                new MainThreadExecutor());
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public Executor getComputation() {
        return computation;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Tasks are posted to the main looper, so they run later on the main thread even when
            // execute is called from it.
            mainHandler.post(command);
        }
    }
}
