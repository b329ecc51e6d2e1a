package art.color.planet.paint.utils.executor;

import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BoundedTaskExecutor {

    private ThreadPoolExecutor executor;
    private Map<Runnable, Cancelable> pendingTasks = new ConcurrentHashMap<>();

    public BoundedTaskExecutor(int threadCount) {
        // Core and max sizes are equal, so the pool never grows past threadCount. Overflow is
        // handled by taskQueue's offer, not by the executor's rejection policy.
        executor = new ThreadPoolExecutor(threadCount, threadCount, 1L, TimeUnit.MINUTES, taskQueue) {

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                // Drops the entry once the task has run, so the map only holds tasks still
                // waiting.
                pendingTasks.remove(r);
            }

        };
    }

    public void submitTask(Runnable task) {
        // The task is wrapped in a FutureTask, as submit does, and queued after its entry is in
        // the map. That wrapper is the Runnable later seen by afterExecute and pollLast, so it is
        // the map key instead of the task.
        Runnable aheadTask = new FutureTask<Void>(task, null);
        if (task instanceof Cancelable) {
            pendingTasks.put(aheadTask, (Cancelable) task);
        }
        executor.execute(aheadTask);
    }

    private int maxQueueSize = 100;
    // 队列满时从队尾取出任务：可取消的任务被取消，其余任务重新提交
    private BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<Runnable>() {
        @Override
        public boolean offer(Runnable runnable) {
            // Each queued task is taken at most once, so a queue of tasks that can't be cancelled
            // grows past the limit instead of cycling forever.
            int attempts = size();
            while (size() >= maxQueueSize && attempts-- > 0) {
                Runnable task = pollLast();
                if (task != null) {
                    Cancelable cancelable = pendingTasks.remove(task);
                    if (cancelable != null) {
                        cancelable.cancel();
                    } else {
                        submitTask(task);
                    }
                }
            }
            return offerFirst(runnable);
        }
    };

    public interface Cancelable {
        void cancel();
    }

}
