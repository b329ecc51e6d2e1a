package com.calvara.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calvara.app.core.AppContext;
import com.safedk.android.utils.Logger;

import java.util.List;

public class GVMarketUtils {
    private static final String GOOGLE_PLAY_WEB_URL = "https://play.google.com/store/apps/details?id=";
    private static final String GOOGLE_PLAY_APP_URL = "market://details?id=";
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    public static void browseAPP() {
        browseAPP(AppContext.getContext().getPackageName());
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, the set that
     * implicit startActivity calls resolve against.
     */
    private static boolean isAvailable(Intent intent) {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * False when the com.android.vending package is not found or its label is exactly "Market";
     * any other label counts as installed.
     */
    public static boolean isGooglePlayInstalled() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(GOOGLE_PLAY_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            return !"Market".equals(label);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static void browseAPP(String appPackageName) {
        Uri uri;
        Intent gpAppIntent = null;
        if (isGooglePlayInstalled()) {
            uri = Uri.parse(GOOGLE_PLAY_APP_URL + appPackageName);
            gpAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (gpAppIntent == null || !isAvailable(gpAppIntent)) {
            uri = Uri.parse(GOOGLE_PLAY_WEB_URL + appPackageName);
            gpAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (gpAppIntent != null) {
            try {
                // NEW_TASK is needed because this context may not be an Activity, and starting an
                // activity from a non-Activity context without it throws.
                gpAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(AppContext.getContext(), gpAppIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is skipped.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
