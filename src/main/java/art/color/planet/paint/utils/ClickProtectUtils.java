/*
 * Throttles clicks by comparing the current wall-clock time with the last accepted click. The
 * static check shares one timestamp across the process, while each ClickProtectHelper keeps its
 * own.
 */
package art.color.planet.paint.utils;

/**
 * 防止频繁点击的工具类
 */
public class ClickProtectUtils {

    private final static int MIN_CLICKPROTECTTIME_MILLIS = 400;
    private static long lastestClickTime;

    public static boolean isClickEnableGlobaly() {
        long currentTime = System.currentTimeMillis();

        // Math.abs makes a clock set backwards count as elapsed time. Example: if a click is
        // accepted at 1000, then 1300 is rejected and 1400 is accepted. Rejected calls leave the
        // timestamp unchanged.
        if (Math.abs(currentTime - lastestClickTime) >= MIN_CLICKPROTECTTIME_MILLIS) {
            lastestClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    //分布式防止叠加点击问题，要求两次点击之间必须间隔400ms以上
    public static class ClickProtectHelper {

        private long clickProtectedTime = MIN_CLICKPROTECTTIME_MILLIS;
        private long preClickTime = 0;

        /**
         * Values of 400 or less are ignored, so the window is never shorter than the default.
         */
        public ClickProtectHelper(long clickProtectedTime) {
            if (clickProtectedTime > MIN_CLICKPROTECTTIME_MILLIS) {
                this.clickProtectedTime = clickProtectedTime;
            }
        }

        public ClickProtectHelper() {
        }

        //判断是否可以点击，true为可以 false为不可以
        public boolean isClickEnable() {
            long currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - preClickTime) >= clickProtectedTime) {
                preClickTime = currentTime;
                return true;
            } else {
                return false;
            }
        }
    }
}
