package art.color.planet.paint.utils.executor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The downloads' queue: newest first, 100 waiting, the oldest cancelable ones dropped. */
public class BoundedTaskExecutorTest {

    /** A full queue of tasks that can't be cancelled still takes one more, and all of them run. */
    @Test(timeout = 10000)
    public void fullQueueWithoutCancelableTasks() throws Exception {
        BoundedTaskExecutor executor = new BoundedTaskExecutor(1);
        CountDownLatch busy = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        executor.submitTask(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        for (int i = 0; i < 101; i++) {
            executor.submitTask(ran::incrementAndGet);
        }
        busy.countDown();
        while (ran.get() < 101) {
            Thread.sleep(10);
        }
        assertEquals(101, ran.get());
    }
}
