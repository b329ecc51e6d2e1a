/*
 * Keeps a list of the app's live activities, in creation order, plus the AppLovin MAX setup, and
 * does this only while ads are enabled (the user is not VIP and PoseidonHelper.isApple() is
 * false). register() starts the SDK with the application context, adds the lifecycle callbacks and
 * clears firstActivityHandled, so the next activity created starts the SDK again with itself as
 * context. When start-up completes, consent is applied, the country code is stored, and
 * interstitials are registered if a MainActivity or PaintActivity is alive. Listeners hear about
 * every tracked create and destroy, and refresh() switches between register() and unregister().
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.PaintActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.privacy.consent.ConsentRegionChecker;
import com.calvara.app.poseidon.PoseidonHelper;
import com.calvara.app.locale.DeviceInfo;

import util.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSdkManager {
    /**
     * Matched by exact class in isExcludedActivity, so subclasses of these two activities do not
     * match.
     */
    private static final List<Class>                              excludedActivities = Arrays.asList(MainActivity.class, PaintActivity.class);
    /**
     * Index 0 holds the oldest tracked activity and the last index the newest. Weak references let
     * finished activities be collected, and pruneActivities() drops them before any lookup.
     */
    private static final List<WeakReference<Activity>>            activityRefs       = new ArrayList<>();
    private static final List<AdSdkManager.AdLifecycleListener>   listeners          = new ArrayList<>();
    /**
     * Pairs register() with unregister(), so the callbacks are added at most once at a time.
     */
    private static       boolean                                  registered         = false;
    /**
     * Reset by register(), so the first activity after each registration runs initSdk once more.
     */
    private static       boolean                                  firstActivityHandled = false;

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Logger2.debug(activity.getClass().getName());
            // Appending here keeps the list in creation order, which getTopActivity and
            // getCurrentActivity depend on.
            activityRefs.add(new WeakReference<>(activity));
            notifyCreated();
            if (!firstActivityHandled) {
                initSdk(activity);
                firstActivityHandled = true;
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
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger2.debug(activity.getClass().getName());
            // If the activity is not in the list, removed stays null. The list holds no null
            // entries, so remove(null) changes nothing, and listeners are still notified.
            WeakReference<Activity> removed = null;
            for (WeakReference<Activity> ref : activityRefs) {
                if (ref.get() == activity) {
                    removed = ref;
                    break;
                }
            }
            activityRefs.remove(removed);
            notifyDestroyed();
        }
    };

    /**
     * Lets classes in this package fire listener callbacks without an activity event.
     */
    static void dispatchCreate() {
        notifyCreated();
    }

    static void dispatchDestroy() {
        notifyDestroyed();
    }

    /**
     * Call this after VIP status changes, so that tracking and interstitials start or stop to
     * match isAdsEnabled().
     */
    public static void refresh() {
        if (isAdsEnabled()) {
            register((Application) BaseApplication.getInstance());
        } else {
            unregister((Application) BaseApplication.getInstance());
        }
    }

    /**
     * Stale entries are gathered into a separate list first, because removing from activityRefs
     * while iterating it would throw ConcurrentModificationException.
     */
    private static void pruneActivities() {
        List<WeakReference<Activity>> prune = new ArrayList<>();
        for (WeakReference<Activity> ref : activityRefs) {
            if (ref.get() == null || ref.get().isDestroyed() || ref.get().isFinishing()) {
                prune.add(ref);
            }
        }
        activityRefs.removeAll(prune);
    }

    public static void unregister(Application application) {
        if (!registered) {
            return;
        }

        // Tears down in reverse of register(): session tracking, then interstitials, then the
        // lifecycle callbacks.
        AdSessionTracker.unregisterActivityCallbacks();
        InterstitialAdsManager.getInstance().release();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        registered = false;
    }

    static String getBannerAdUnitId() {
        return RemoteConfig.getString("", "GG", "SheA");
    }

    /**
     * Returns the oldest surviving activity, not the newest. For example, after A is created and
     * then B, this returns A.
     */
    static Activity getTopActivity() {
        pruneActivities();
        if (activityRefs.isEmpty()) {
            return null;
        }
        return activityRefs.get(0).get();
    }

    static String getInterstitialAdUnitId() {
        return RemoteConfig.getString("", "GG", "Long");
    }

    /**
     * With excludeMe true, it scans from newest to oldest and returns the first MainActivity or
     * PaintActivity, or null if there is none. For [Main, Paint, Settings], true gives Paint and
     * false gives Settings.
     */
    static Activity getCurrentActivity(boolean excludeMe) {
        pruneActivities();
        if (activityRefs.isEmpty()) {
            return null;
        }
        if (excludeMe) {
            int size = activityRefs.size();
            for (int i = size - 1; i >= 0; --i) {
                if (isExcludedActivity(activityRefs.get(i).get())) {
                    return activityRefs.get(i).get();
                }
            }
        } else {
            return activityRefs.get(activityRefs.size() - 1).get();
        }
        return null;
    }

    static String getSecondaryAdUnitId() {
        return RemoteConfig.getString("", "GG", "Hu");
    }

    /**
     * Returns false only when ads are disabled. A repeat call while registered returns true and
     * does nothing else.
     */
    public static boolean register(Application application) {
        if (!isAdsEnabled()) {
            return false;
        }
        if (registered) {
            // 已经从close变成start了。
            return true;
        }

        AdSessionTracker.registerActivityCallbacks();
        initSdk(application);
        firstActivityHandled = false;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registered = true;
        return true;
    }

    /**
     * The completion callback may run after the activity set has changed, so it checks
     * getCurrentActivity(true) again rather than using the context it was given.
     */
    private static void initSdk(Context context) {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> {
            // Must run inside the callback, because applyConsent does nothing until the SDK
            // reports itself initialized.
            applyConsent();
            String countryCode = AppLovinSdk.getInstance(BaseApplication.getInstance()).getConfiguration().getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                DeviceInfo.setIlrdCountry(countryCode);
            }
            if (getCurrentActivity(true) != null) {
                InterstitialAdsManager.getInstance().register();
            }
        });
    }

    public static boolean isAdsEnabled() {
        return !IAPVipHelper.isVipUser() && !PoseidonHelper.getInstance().isApple();
    }

    private static boolean isExcludedActivity(Activity activity) {
        return activity != null && excludedActivities.contains(activity.getClass());
    }

    private static void notifyCreated() {
        for (AdSdkManager.AdLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onCreate();
            }
        }
    }

    private static void notifyDestroyed() {
        for (AdSdkManager.AdLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
    }

    static void addListener(AdSdkManager.AdLifecycleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    static void removeListener(AdSdkManager.AdLifecycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface AdLifecycleListener {
        void onCreate();

        void onDestroy();
    }

    /**
     * Sets consent to true only when all three checks pass: the SDK is initialized, the consent
     * dialog state is APPLIES, and the region checker allows tracking. Otherwise it leaves the
     * privacy setting untouched and never sets it to false.
     */
    public static void applyConsent() {
        Context context = BaseApplication.getInstance();
        AppLovinSdk instance = AppLovinSdk.getInstance(context);
        if (instance.isInitialized()
                && instance.getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES && ConsentRegionChecker.isTrackingAllowed(context)) {
            AppLovinPrivacySettings.setHasUserConsent(true, context);
        }
    }
}
