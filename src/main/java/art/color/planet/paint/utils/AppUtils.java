/*
 * Static helpers for the app's Android side: screen and density measures, text placeholder and
 * locale selection, flags kept in the default Prefs store, and activity launches and badge
 * broadcasts. getItemWidth feeds withWidthParam, so image URLs ask for a width matched to one list
 * column. dpToPx depends on the density that getDensity computes on first use and caches. Test
 * mode is saved by setTestMode but only reaches RuntimeFlags once applyTestState runs. Several
 * methods take their Context from BaseApplication.getInstance() instead of a parameter.
 */
package art.color.planet.paint.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import util.logging.Logger2;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.context.BaseApplication;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils {

    /**
     * Evaluated once when the class loads, from the running device's SDK level.
     */
    public static final boolean isAndroid10Plus =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean isAndroid6Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean isAndroid5Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Zero means not computed yet; getDensity fills it on first call and returns it afterwards.
     */
    private static float cachedDensity = 0;

    /**
     * Weighted sum of the 0–255 channels; the weights add up to 1, so the result also lies in
     * 0–255, e.g. pure red gives 255 × 0.299 = 76.245 and white gives 255.
     */
    public static double luminance(@ColorInt int color) {
        double red = Color.red(color);
        double green = Color.green(color);
        double blue = Color.blue(color);
        // 官方推荐算法 gray= red*0.299 + green*0.587 + blue*0.114
        return red * 0.299 + green * 0.587 + blue * 0.114;
    }

    /**
     * Width of one paint list cell in dp: screen width in dp divided by the column count from
     * resources, with a floor of 300. For example, 411 dp over 2 columns is 205 by integer
     * division, which is raised to 300.
     */
    public static int getItemWidth() {
        int screenWidth = getScreenWidthDp(BaseApplication.getInstance());
        int columnCount = BaseApplication.getInstance().getResources().getInteger(R.integer.paint_list_span_count);
        int itemWidth = (screenWidth / columnCount);
        if (itemWidth < 300) {
            itemWidth = 300;
        }
        return itemWidth;
    }

    /**
     * Replaces {value1}, {value2}, … in order with the string form of each argument, and every
     * occurrence of a placeholder is replaced. For example, "Hi {value1}, {value2}" with ("Ann",
     * 3) gives "Hi Ann, 3". An empty template, no arguments, or any missing placeholder logs an
     * error and returns "".
     */
    public static String formatTemplate(String template, Object... formatArgs) {
        if (TextUtils.isEmpty(template)) {
            Logger2.error("resource string is empty.");
            return "";
        }
        if (formatArgs == null || formatArgs.length == 0) {
            Logger2.error("formatArgs is null or length is 0.");
            return "";
        }

        int counter = 1;
        for (Object arg : formatArgs) {
            String formatStr = "{value" + counter + "}";
            if (!template.contains(formatStr)) {
                Logger2.error("format error, want to format arg:%s, but failed to find replace string:%s",
                        arg, formatStr);
                return "";
            }
            template = template.replace(formatStr, String.valueOf(arg));
            counter++;
        }
        return template;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language is. The date is taken in the
     * default time zone.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * True only if a running process whose name equals the package name has foreground importance.
     * A null process list or a NullPointerException while reading it gives false.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException e) {
            return false;
        }
        return false;
    }

    public static float getDensity() {
        if (cachedDensity > 0) return cachedDensity;

        // densityDpi over the 160 dpi baseline, e.g. 480 dpi gives 3.0.
        cachedDensity = BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 160F;
        return cachedDensity;
    }

    public static boolean isTestMode() {
        return Prefs.getDefault().getBoolean("open_test", false);
    }

    /**
     * Only persists the flag; call applyTestState afterwards for debug logging and config segments
     * to follow it.
     */
    public static void setTestMode(boolean isTest) {
        Prefs.getDefault().putBoolean("open_test", isTest);
    }

    /** Puts the test mode into the process: debug logging and the test config segments. */
    public static void applyTestState() {
        RuntimeFlags.setEnabled(isTestMode());
    }

    public static boolean isAgreed(Context context) {
        return DeviceInfo.isTablet(context);
    }

    public static String getDeviceInfo() {
        return GVDeviceUtils.getDeviceModel();
    }

    /**
     * 选择本地化的内容：
     * 优先使用当前语言对应的内容，其次为英文
     */
    public static String pickLocalized(Map<String, String> map) {
        // Device locale language and map keys are lowercased, and keys are cut at the first '-',
        // so "en-US" and "EN" both compare as "en".
        String english = Locale.ENGLISH.getLanguage().toLowerCase();
        Locale locale = DeviceInfo.getLocale(BaseApplication.getInstance());
        String language = locale != null ? locale.getLanguage() : null;
        if (language != null) language = language.toLowerCase();

        String localeContent = "";
        String englishContent = null;
        // The first key matching the device language ends the loop. An English key is remembered
        // as the fallback; if several keys share a language, the map's iteration order decides
        // which one wins.
        for (String key : map.keySet()) {
            if (TextUtils.equals(key.split("-")[0].toLowerCase(), language)) {
                localeContent = map.get(key);
                break;
            }
            if (TextUtils.equals(key.split("-")[0].toLowerCase(), english)) {
                englishContent = map.get(key);
            }
        }

        // With no device-language match, or an empty value for it, the English value is returned,
        // which is null when the map has no English key. A null device language can only yield
        // English.
        return TextUtils.isEmpty(localeContent) ? englishContent : localeContent;
    }

    /**
     * Returns the first launcher (MAIN/LAUNCHER) activity whose package equals this app's,
     * ignoring case, or null if none resolves.
     */
    private static String getLauncherActivityName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherApps = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo app : launcherApps) {
            if (app.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return app.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Broadcasts the count with this app's package and launcher class. Without a launcher activity
     * nothing is sent, and any exception is swallowed, so badge updates never fail the caller.
     */
    public static void updateBadgeCount(Context context, int badgeCount) {
        try {
            String launcherClassName = getLauncherActivityName(context);
            if (launcherClassName == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static boolean isShowColoredEnabled() {
        // Defaults to true until setShowColoredEnabled stores a value under the same key.
        return Prefs.getDefault().getBoolean("show_colored_enable", true);
    }

    public static int getSavedCount() {
        return DeviceInfo.getTimeZoneOffsetHours();
    }

    public static void setShowColoredEnabled(boolean enable) {
        Prefs.getDefault().putBoolean("show_colored_enable", enable);
    }

    public static String withWidthParam(String url) {
        return buildWidthUrl(url, getItemWidth());
    }

    /**
     * Integer rounding up to the next multiple of 100, e.g. 411 gives (411 + 99) / 100 × 100 =
     * 500, while 300 stays 300.
     */
    private static String buildWidthUrl(String url, int imageViewWidth) {
        // 向上取整到 100 的倍数
        imageViewWidth = (imageViewWidth + 99) / 100 * 100;
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?mw=").append(imageViewWidth);
        return sb.toString();
    }

    public static int getScreenWidthDp(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixels divided by density, truncated, e.g. 1080 px at 2.625 gives 411.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel, e.g. 16 dp at density 3.0 gives 48.
        return Math.round(dp * getDensity());
    }

    public static int getScreenWidth(Context context) {
        // A null context yields a fixed 1080 px.
        if (context == null) return 1080;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // A null context yields a fixed 1920 px.
        if (context == null) return 1920;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static void clearPaintVersion() {
        Prefs.getDefault().remove("paint_version_code");
    }

    /**
     * Sets the top padding of the activity's content area.
     */
    public static void setTopInset(Activity activity, int inset) {
        // A null activity, or one without a content view, is left unchanged; the left, right and
        // bottom padding are kept.
        if (activity == null) return;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), inset, content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    public static void setKeepScreenOn(Window window, boolean on) {
        // A null window is ignored; otherwise the keep-screen-on flag is added or cleared.
        if (window == null) return;
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Tries the app-scheme page first. If starting it throws, for example because no app handles
     * that scheme, it falls back to a web page through ActivityLauncher.
     */
    public static void openFacebookPage(Context context) {
        try {
            safedkStartActivity(context,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "YOUR_FACEBOOK_PAGE_ID")));
        } catch (Exception e) {
            ActivityLauncher.startActivity(context,
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/examplepage")));
        }
    }

    /**
     * Logs a SafeDK marker and then starts the activity. A null intent returns without starting
     * anything. Exceptions from startActivity reach the caller, and openFacebookPage relies on
     * that for its fallback.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
