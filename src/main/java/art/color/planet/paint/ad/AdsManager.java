/*
 * Decides whether ads run, and starts and tears down ad support around the activity lifecycle.
 * init registers the rewarded, session and lifecycle listeners once; the lifecycle callback keeps
 * a weak-reference list of live activities in creation order and passes create and destroy events
 * on to registered ActivityCallbacksListeners. The AppLovin SDK is started with MAX mediation the
 * first time an activity is created while a MainActivity or PaintActivity is on that list. Its
 * completion applies GDPR consent, records the country code and registers the interstitial
 * manager. Ad unit lists for each placement are read from remote config, deduplicated and sorted
 * by order.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.PaintActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;
import com.calvara.app.gvtools.gdpr.GVGDPRUtils;
import com.calvara.app.poseidon.PoseidonHelper;
import com.calvara.app.utils.GVMapUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AdsManager {
    /**
     * Set by init and cleared by destroy; both check it, so repeated calls do nothing.
     */
    private static boolean initialized = false;
    /**
     * Makes initMax run at most once per init; init resets it, so re-enabling after destroy starts
     * the SDK again on the next qualifying activity.
     */
    private static boolean isSdkInitializedInActivity = false;

    /**
     * Weak references keep destroyed activities collectable; index 0 is the oldest tracked
     * activity and the last index the newest.
     */
    private static final List<WeakReference<Activity>> activeActivityList = new ArrayList<>();
    private static final List<ActivityCallbacksListener> activityCallbacksListenerList = new ArrayList<>();
    /**
     * Matched with getClass() through contains, so only these exact classes count, not subclasses.
     */
    private static final List<Class> SHOW_INTERSTITIAL_ACTIVITY_CLASS_LIST = Arrays.asList(
            MainActivity.class,
            PaintActivity.class);

    private AdsManager() {
    }

    /**
     * Returns null while the answer is unknown (SDK not initialized or consent state UNKNOWN), so
     * callers can wait instead of reading it as false. Otherwise true only when the consent dialog
     * applies and the upper-cased country code is not BR.
     */
    @Nullable
    public static Boolean canShowGDPR(@NonNull Context context) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        if (!sdk.isInitialized()) {
            return null;
        }
        if (sdk.getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
            return null;
        }
        Timber.d("CountryCode: %s", sdk.getConfiguration().getCountryCode().toUpperCase());
        return sdk.getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES && !TextUtils.equals("BR", sdk.getConfiguration().getCountryCode().toUpperCase());
    }

    /**
     * Re-evaluates isEnable, for example after VIP status changes; both branches are idempotent
     * because init and destroy check initialized. Requires AppContext to hold the Application.
     */
    public static void checkEnable() {
        if (isEnable()) {
            init((Application) AppContext.getContext());
        } else {
            destroy((Application) AppContext.getContext());
        }

    }

    /**
     * Entries are gathered first and removed with removeAll afterwards, since removing inside the
     * for-each would throw ConcurrentModificationException. Finishing activities are dropped as
     * well as collected or destroyed ones.
     */
    private static void delNullActivity() {
        List<WeakReference<Activity>> list = new ArrayList<>();
        for (WeakReference<Activity> a : activeActivityList) {
            if (a.get() == null || a.get().isDestroyed() || a.get().isFinishing()) {
                list.add(a);
            }
        }
        activeActivityList.removeAll(list);
    }

    /**
     * Undoes what init registered and also releases the interstitial manager; the activity list
     * and isSdkInitializedInActivity are left unchanged.
     */
    public static void destroy(Application app) {
        if (!initialized) {
            return;
        }
        RewardAdsManager.destroy();
        RewardedAdManager.unregisterListener();
        AdSessionTracker.unregisterActivityCallbacks();
        InterstitialAdsManager.getInstance().release();
        app.unregisterActivityLifecycleCallbacks(adsManagerListener);
        initialized = false;
    }

    /**
     * Reads the Adunit list under YingYong/AdInfo/<position> from remote config. A read error or
     * an empty list is reported to Crashlytics along with the whole config map and yields an empty
     * list, so callers never get null.
     */
    @NonNull
    private static List<AdUnit> getAdUnits(@NonNull String position) {
        List<HashMap> data = null;
        try {
            data = (List<HashMap>) (List) GVConfig.getList("YingYong", "AdInfo", position, "Adunit");
        } catch (Exception e) {
        }

        if (data == null || data.isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("AdInfo is empty! " + GVConfig.getConfigMap()));
            return new ArrayList<>();
        }


        // Keeps one entry per id, preferring the one with the highest order
        Map<String, AdUnit> adUnitMap = new HashMap<>();

        // Items whose id cannot be read or is empty are reported and skipped; an unreadable order
        // stays 0 and an unreadable retry stays false.
        for (HashMap item : data) {
            String id = null;
            try {
                id = GVMapUtils.getString(item, "id");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(id)) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("AdUnit has no id! " + data));
                continue;
            }

            float order = 0;
            try {
                order = GVMapUtils.getFloat(item, "order");
            } catch (Exception e) {
            }

            boolean retry = false;
            try {
                retry = GVMapUtils.getBoolean(item, "retry");
            } catch (Exception e) {
            }


            // The comparison is strict, so with equal orders the first item wins. Example: a/1,
            // a/3, b/2 gives a→3 and b→2, returned as [a(3), b(2)].
            if (adUnitMap.containsKey(id)) {
                if (order > adUnitMap.get(id).order) {
                    adUnitMap.put(id, new AdUnit(id, order, retry));
                }
            } else {
                adUnitMap.put(id, new AdUnit(id, order, retry));
            }
        }

        // The values come from a HashMap, so they are sorted by the order field, highest first,
        // matching the preference used for duplicate ids.
        List<AdUnit> adUnits = new ArrayList<>(adUnitMap.values());
        Collections.sort(adUnits, (a, b) -> Float.compare(b.order, a.order));
        return adUnits;
    }

    /**
     * The banner unit is the highest-order one; an empty string means none is configured.
     */
    @NonNull
    static String getBannerAdUnitId() {
        List<AdUnit> list = getAdUnits("hebi");
        if (!list.isEmpty()) {
            return list.get(0).id;
        }
        return "";
    }

    /**
     * Returns the oldest surviving activity, or null when none remain after pruning.
     */
    static Activity getFirstActiveActivity() {
        delNullActivity();
        if (activeActivityList.isEmpty()) {
            return null;
        }

        return activeActivityList.get(0).get();
    }

    @NonNull
    static List<AdUnit> getInterstitialAdUnits() {
        return getAdUnits("tatsu");
    }

    /**
     * With isFilter false returns the newest surviving activity; with true scans from newest to
     * oldest and returns the most recent MainActivity or PaintActivity, or null if neither is on
     * the list.
     */
    static Activity getLastActiveActivity(boolean isFilter) {
        delNullActivity();
        if (activeActivityList.isEmpty()) {
            return null;
        }

        if (!isFilter) {
            return activeActivityList.get(activeActivityList.size() - 1).get();
        } else {
            Activity activity = null;
            for (int i = activeActivityList.size() - 1; i >= 0; --i) {
                if (isShowInterstitialActivity(activeActivityList.get(i).get())) {
                    activity = activeActivityList.get(i).get();
                    break;
                }
            }
            return activity;
        }
    }

    @NonNull
    static List<AdUnit> getRewardAdUnits() {
        return getAdUnits("tora");
    }

    /**
     * Returns false without doing anything when ads are disabled, and true at once when already
     * initialized. Lifecycle callbacks are registered last, so activities created before init are
     * never tracked.
     */
    public static boolean init(Application app) {
        if (!isEnable()) {
            return false;
        }
        if (initialized) {
            return true;
        }
        RewardAdsManager.init();
        RewardedAdManager.registerListener();
        AdSessionTracker.registerActivityCallbacks();
        isSdkInitializedInActivity = false;
        app.registerActivityLifecycleCallbacks(adsManagerListener);
        initialized = true;
        return true;
    }

    /**
     * When SDK initialization completes, GDPR consent is pushed first, then a non-empty country
     * code is stored in DeviceInfo, and interstitials are registered only if a MainActivity or
     * PaintActivity is still alive at that moment.
     */
    private static void initMax(Context context) {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> {
            updateGDPR();
            String countryCode = AppLovinSdk.getInstance(AppContext.getContext()).getConfiguration().getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                DeviceInfo.setIlrdCountry(countryCode);
            }

            Activity currentActivity = getLastActiveActivity(true);
            if (currentActivity != null) {
                InterstitialAdsManager.getInstance().register();
            }

        });
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Ads are off for VIP users and when PoseidonHelper reports isApple; evaluated on every call,
     * not cached.
     */
    public static boolean isEnable() {
        return !IAPVipHelper.isVipUser() && !PoseidonHelper.getInstance().isApple();
    }

    private static boolean isShowInterstitialActivity(Activity activity) {
        return activity != null && SHOW_INTERSTITIAL_ACTIVITY_CLASS_LIST.contains(activity.getClass());
    }

    /**
     * Only create and destroy are handled; the other callbacks are empty.
     */
    private static Application.ActivityLifecycleCallbacks adsManagerListener = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Timber.d(activity.getClass().getName());
            // Added before the check below, so a qualifying activity starts the SDK from its own
            // onCreate.
            activeActivityList.add(new WeakReference<>(activity));
            notifyOnCreate();

            // Starts the SDK at most once per init, and only once a MainActivity or PaintActivity
            // is on the list; other activities created earlier do not start it.
            if (!isSdkInitializedInActivity && getLastActiveActivity(true) != null) {
                initMax(activity);
                isSdkInitializedInActivity = true;
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Timber.d(activity.getClass().getName());
            // Matches by identity on the referenced object; listeners are notified after the entry
            // is removed.
            WeakReference<Activity> weakActivity = null;
            for (WeakReference<Activity> a : activeActivityList) {
                if (a.get() == activity) {
                    weakActivity = a;
                    break;
                }
            }
            activeActivityList.remove(weakActivity);
            notifyOnDestroy();
        }
    };

    /**
     * Add and remove are synchronized on the list; a listener added twice is kept twice, and each
     * remove drops only its first occurrence.
     */
    static void unregisterActivityCallbacks(ActivityCallbacksListener activityCallbacksListener) {
        synchronized (activityCallbacksListenerList) {
            activityCallbacksListenerList.remove(activityCallbacksListener);
        }
    }

    static void registerActivityCallbacks(ActivityCallbacksListener activityCallbacksListener) {
        synchronized (activityCallbacksListenerList) {
            activityCallbacksListenerList.add(activityCallbacksListener);
        }
    }

    /**
     * Listeners are called in registration order; null entries are skipped.
     */
    private static void notifyOnCreate() {
        for (ActivityCallbacksListener activityCallbacksListener : activityCallbacksListenerList) {
            if (activityCallbacksListener != null) {
                activityCallbacksListener.onCreate();
            }
        }
    }

    private static void notifyOnDestroy() {
        for (ActivityCallbacksListener activityCallbacksListener : activityCallbacksListenerList) {
            if (activityCallbacksListener != null) {
                activityCallbacksListener.onDestroy();
            }
        }
    }

    /**
     * Only ever sets consent to true, and only when the SDK is initialized, the consent dialog
     * applies and GVGDPRUtils allows collecting user info; otherwise the stored setting is left as
     * it is.
     */
    public static void updateGDPR() {
        Context context = AppContext.getContext();
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        if (sdk.isInitialized()) {
            if (sdk.getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES &&
                    GVGDPRUtils.canCollectUserInfo(context)) {
                AppLovinPrivacySettings.setHasUserConsent(true, context);
            }
        }
    }

    /**
     * Called after each tracked activity is created and after each is destroyed and removed from
     * the list; no activity is passed to either method.
     */
    public interface ActivityCallbacksListener {
        void onCreate();

        void onDestroy();
    }
}
