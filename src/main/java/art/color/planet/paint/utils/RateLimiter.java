/*
 * Time-based gate that lets a call through at most once per interval of milliseconds.
 */
package art.color.planet.paint.utils;

public class RateLimiter {
    private int interval = 400;
    private long lastTime = 0L;
    private boolean enabled = true;

    public RateLimiter() {
    }

    public RateLimiter(int interval) {
        // Intervals shorter than the 400 ms default are ignored. For example, 250 keeps 400, while
        // 600 becomes 600.
        if (interval > this.interval) {
            this.interval = interval;
        }
    }

    public boolean shouldProceed() {
        if (!this.enabled) return true;
        long currentTime = System.currentTimeMillis();
        // Only a call that passes resets lastTime.
        if (currentTime - lastTime >= interval) {
            lastTime = currentTime;
            return true;
        }
        return false;
    }

}
