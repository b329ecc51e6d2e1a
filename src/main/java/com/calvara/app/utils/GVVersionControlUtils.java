package com.calvara.app.utils;

import android.os.Build;

import com.calvara.app.base.utils.GVPreferenceHelper;
import com.calvara.app.base.utils.GVUtils;
import com.calvara.app.framework.GVApplication;

public class GVVersionControlUtils {

    public static String getOSVersionCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * If either launch record has no version code (-1), both values are read from the installed
     * app. They are then equal, so the result is false.
     */
    public static boolean isFirstLaunchSinceUpgrade() {
        int versionCode = GVApplication.getCurrentLaunchInfo().getAppVersionCode();
        int lastVersionCode = GVApplication.getLastLaunchInfo().getAppVersionCode();

        if (versionCode == -1 || lastVersionCode == -1) {
            versionCode = GVUtils.getAppVersionCode(GVApplication.getContext());
            lastVersionCode = GVUtils.getAppVersionCode(GVApplication.getContext());
        }

        return versionCode > lastVersionCode;
    }

    public static boolean isFirstLaunchSinceInstallation() {
        return GVApplication.getCurrentLaunchInfo().getLaunchId() == 1;
    }

    /**
     * Writes the time only when none is stored yet, so later calls keep the first recorded time.
     */
    public static void updateInstallTime() {
        if (GVPreferenceHelper.getDefault().getLong("lib_app_install_time", 0L) == 0L) {
            GVPreferenceHelper.getDefault().putLong("lib_app_install_time", System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 until updateInstallTime has run.
     */
    public static long getInstallTime() {
        return GVPreferenceHelper.getDefault().getLong("lib_app_install_time", 0L);
    }
}
