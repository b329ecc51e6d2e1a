/*
 * Opens a store page for a package name. openListing builds a market: link when the store app is
 * present, and switches to the Play Store web URL when no activity resolves that link. It then
 * starts the activity from the application context. openStoreListing does this for the running
 * app's own package.
 */
package com.calvara.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calvara.app.context.BaseApplication;
import com.safedk.android.utils.Logger;

import java.util.List;

public class AppStoreOpener {

	public static void openStoreListing() {
		openListing(BaseApplication.getInstance().getPackageName());
	}

	public static void openListing(String p) {
		Intent mIntent = null;

		if (hasMarketApp()) {
			Uri marketUri = Uri.parse("market://details?id=" + p);
			mIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		}

		// Fall back to the Play Store website when the market link cannot be opened
		if (mIntent == null || !canHandleIntent(mIntent)) {
			Uri playWebsiteUri = Uri.parse("https://play.google.com/store/apps/details?id=" + p);
			mIntent = new Intent(Intent.ACTION_VIEW, playWebsiteUri);
		}

		if (mIntent != null) {
			try {
				// The application context is not an Activity, so Android needs
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(BaseApplication.getInstance(), mIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean canHandleIntent(Intent mIntent) {
		boolean result = false;

		PackageManager mPackageManager = BaseApplication.getInstance().getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept implicit intents, which are the
		// ones startActivity can reach.
		List<ResolveInfo> lra = mPackageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (!lra.isEmpty()) result = true;

		return result;
	}

	/**
	 * Returns false when the store package is absent or its label reads exactly "Market", and true
	 * otherwise.
	 */
	public static boolean hasMarketApp() {
		boolean result = true;

		PackageManager pm = BaseApplication.getInstance().getPackageManager();
		try {
			PackageInfo market = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
			ApplicationInfo appInfo = market.applicationInfo;
			String name = (String) appInfo.loadLabel(pm);
			if ("Market".equals(name)) result = false;
		} catch (PackageManager.NameNotFoundException e2) {
			result = false;
		}

		return result;
	}

	public static void startActivity(Context context, Intent intent) {
		// Logs a fixed call marker before the null check, then passes any non-null intent on;
		// launch failures propagate to the caller.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
