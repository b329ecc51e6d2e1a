package art.color.planet.paint.utils;

import android.os.Build;

/**
 * The device's system, brand and model as the platform reports them.
 */
public class GVDeviceUtils {

    public static String getSystemDevice() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
