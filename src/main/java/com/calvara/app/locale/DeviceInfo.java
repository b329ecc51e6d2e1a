/*
 * Static accessors for app and device facts: version code and name, locale, a country code, a
 * random per-install id, screen size, OS release, time zone offset and a tablet flag. Version code
 * and name are cached in static fields after the first successful package lookup. The country
 * methods and getMuid read and write Prefs.getDefault, so Prefs.init must have run first.
 */
package com.calvara.app.locale;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {
    private static String versionName;
    /**
     * -1 means not read yet; a failed lookup leaves it at -1, so the next call tries again.
     */
    private static int versionCode = -1;

    public static int getVersionCode(@NonNull Context context) {
        if (versionCode >= 0) return versionCode;

        PackageManager packetManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packetManager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                // The cast keeps only the low 32 bits of the long version code.
                versionCode = (int) packageInfo.getLongVersionCode();
            }
            else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(@NonNull Context context) {
        // An empty cached name counts as not cached, so an app without a version name looks up the
        // package on every call and gets null.
        if (!TextUtils.isEmpty(versionName)) return versionName;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) return null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static Locale getLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Checks the ilrd value first, then the Kochava value, then the locale's country code; an
     * empty stored string counts as missing.
     */
    public static String getCountry(Context context) {
        String country = getIlrdCountry();
        if (!TextUtils.isEmpty(country)) return country;

        country = getKochavaCountry();
        if (!TextUtils.isEmpty(country)) return country;

        return getLocaleCountry(context);
    }

    public static String getIlrdCountry() {
        return Prefs.getDefault().getString("libGVFramework_ilrd_Country", null);
    }

    public static String getKochavaCountry() {
        return Prefs.getDefault().getString("libGVFramework_Kochava_Country", null);
    }

    public static String getLocaleCountry(Context context) {
        Locale locale = getLocale(context);
        if (locale != null) {
            return locale.getCountry();
        }
        return null;
    }

    /**
     * The first call creates a random UUID and stores it, so later calls return the same id until
     * the preferences are cleared.
     */
    public static String getMuid() {
        String muid = Prefs.getDefault().getString("muid", "");
        if (TextUtils.isEmpty(muid)) {
            muid = UUID.randomUUID().toString();
            Prefs.getDefault().putString("muid", muid);
        }
        return muid;
    }

    public static int getScreenHeight(Context context) {
        // The 1920 and 1080 defaults are used only when context is null.
        int height = 1920;
        if (context == null) {
            return height;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width = 1080;
        if (context == null) {
            return width;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        return width;
    }

    /**
     * True when the screen is longer than 16:9.
     */
    public static boolean isLongScreen(Context context) {
        // Cross-multiplies instead of dividing: 2340x1080 gives 21060 > 17280, so true, while
        // 1920x1080 gives 17280 = 17280, so false.
        return getScreenHeight(context) * 9 > getScreenWidth(context) * 16;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getTimeZoneOffsetHours() {
        Calendar cal = Calendar.getInstance();
        TimeZone z = cal.getTimeZone();
        // Uses the raw offset, so daylight saving is ignored, and integer division truncates
        // toward zero: UTC+5:30 gives 5 and UTC-3:30 gives -3.
        return z.getRawOffset() / (1000 * 60 * 60);
    }

    public static boolean isTablet(Context context) {
        // The value comes from the is_tablet boolean resource, so it depends on which resource
        // qualifier matched the current configuration.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * The two setters fill the keys that getCountry checks before it falls back to the locale.
     */
    public static void setIlrdCountry(String country) {
        Prefs.getDefault().putString("libGVFramework_ilrd_Country", country);
    }

    public static void setKochavaCountry(String country) {
        Prefs.getDefault().putString("libGVFramework_Kochava_Country", country);
    }
}
