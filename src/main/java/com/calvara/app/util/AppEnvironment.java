/*
 * Reports facts about the current run: the OS release string, whether this launch is the first or
 * follows a version upgrade, and a one-time install timestamp kept in default prefs.
 */
package com.calvara.app.util;

import android.os.Build;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.context.BaseApplication;

public class AppEnvironment {

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static boolean isFirstRun() {
		return BaseApplication.getCurrentLaunchInfo().getLaunchId() == 1;
	}

	public static boolean isUpgrade() {
		int currentVersion = BaseApplication.getCurrentLaunchInfo().getAppVersionCode();
		int lastVersion = BaseApplication.getLastLaunchInfo().getAppVersionCode();
		// If either launch record lacks a version code (-1), both sides get the installed code, so
		// the result is false.
		if (currentVersion == -1 || lastVersion == -1) {
			currentVersion = DeviceInfo.getVersionCode(BaseApplication.getInstance());
			lastVersion = DeviceInfo.getVersionCode(BaseApplication.getInstance());
		}
		return currentVersion > lastVersion;
	}

	public static void recordInstallTime() {
		// Only the first call stores a time, because any later call finds a nonzero value.
		if (Prefs.getDefault().getLong("lib_app_install_time", 0L) == 0L) {
			Prefs.getDefault().putLong("lib_app_install_time", System.currentTimeMillis());
		}
	}
}
