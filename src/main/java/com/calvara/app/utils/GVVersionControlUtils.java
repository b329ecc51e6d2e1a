/*
 * Answers version and launch questions from the launch info held by AppContext, and keeps the
 * first recorded install time in default preferences.
 */
package com.calvara.app.utils;

import android.os.Build;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

public class GVVersionControlUtils {

    public static String getOSVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isFirstLaunchSinceUpgrade() {
        int versionCode = AppContext.getCurrentLaunchInfo().getAppVersionCode();
        int lastVersionCode = AppContext.getLastLaunchInfo().getAppVersionCode();

        // When either stored code is -1, both are re-read from the same DeviceInfo call, so they
        // are equal and the method returns false.
        if (versionCode == -1 || lastVersionCode == -1) {
            versionCode = DeviceInfo.getVersionCode(AppContext.getContext());
            lastVersionCode = DeviceInfo.getVersionCode(AppContext.getContext());
        }

        return versionCode > lastVersionCode;
    }

    public static boolean isFirstLaunchSinceInstallation() {
        return AppContext.getCurrentLaunchInfo().getLaunchId() == 1;
    }

    /**
     * Writes the current time only while the stored value is still 0, so the first call wins;
     * getInstallTime returns 0 until then.
     */
    public static void updateInstallTime() {
        if (Prefs.getDefault().getLong("lib_app_install_time", 0L) == 0L) {
            Prefs.getDefault().putLong("lib_app_install_time", System.currentTimeMillis());
        }
    }

    public static long getInstallTime() {
        return Prefs.getDefault().getLong("lib_app_install_time", 0L);
    }
}
