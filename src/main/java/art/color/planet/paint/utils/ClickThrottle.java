/*
 * Rejects calls that come too close together, using either one shared static timestamp or separate
 * IntervalThrottle instances that each keep their own.
 */
package art.color.planet.paint.utils;

public class ClickThrottle {

    //记录上次时间点
    private static long lastClickTime = 0;

    public static boolean allowClick() {
        long now = System.currentTimeMillis();
        // Math.abs also rejects a call when the clock has moved back by less than 400 ms, and a
        // rejected call leaves the timestamp unchanged.
        if (Math.abs(now - lastClickTime) < 400) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static class IntervalThrottle {

        private long interval = 400;

        //记录上次时间点
        private long lastClickTime = 0;

        public IntervalThrottle() {
        }

        public IntervalThrottle(long interval) {
            // Intervals of 400 ms or less are ignored, so passing 300 keeps the 400 default.
            if (interval > 400) {
                this.interval = interval;
            }
        }

        public boolean allowClick() {
            long now = System.currentTimeMillis();
            if (Math.abs(now - lastClickTime) < interval) {
                return false;
            }
            lastClickTime = now;
            return true;
        }
    }
}
