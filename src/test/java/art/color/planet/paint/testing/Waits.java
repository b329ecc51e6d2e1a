package art.color.planet.paint.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Waits on the app from the test's thread, which is its main looper's. The app's network and disk
 * work is threaded, so an await runs the main looper and sleeps until what it waits for is there,
 * and fails after 60 s of real time.
 */
public final class Waits {
    private static final long TIMEOUT_MILLIS = 60000;

    private Waits() {
    }

    /** Runs the main looper's tasks that are due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by this much, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's due tasks until the condition holds. */
    public static void await(BooleanSupplier done) {
        await(done::getAsBoolean, ok -> ok);
    }

    /** Runs the main looper's due tasks until the value passes the check, and returns it. */
    public static <T> T await(Callable<T> value, Predicate<T> check) {
        return poll(value, check, 0, 20);
    }

    /** Moves the main looper's clock on 100 ms at a time until the value is there (not null). */
    public static <T> T awaitValue(Callable<T> value) {
        return poll(value, Objects::nonNull, 100, 20);
    }

    /** Moves the main looper's clock on 10 ms per 10 ms slept, as real time would, until the condition holds. */
    public static void awaitTicking(BooleanSupplier done) {
        poll(done::getAsBoolean, ok -> ok, 10, 10);
    }

    /** Lets this much real time pass, the main looper's clock moving with it. */
    public static void idleRealTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        awaitTicking(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the query on a thread of its own: Room refuses queries on the main thread, the test's. */
    public static <T> T off(Callable<T> query) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(query).get();
        } finally {
            thread.shutdown();
        }
    }

    /** Between looks: the main looper's clock moves on by step ms (0: only due tasks run), then a sleep. */
    private static <T> T poll(Callable<T> value, Predicate<T> check, long step, long sleep) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        try {
            T current = value.call();
            while (!check.test(current)) {
                assertTrue("timed out", System.currentTimeMillis() < deadline);
                if (step == 0) {
                    idle();
                } else {
                    idle(step);
                }
                Thread.sleep(sleep);
                current = value.call();
            }
            return current;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
