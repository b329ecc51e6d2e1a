/*
 * Keeps one interstitial slot for each configured ad unit, all bound to the last active
 * AppCompatActivity. It preloads them and shows the ready slot with the highest order. Slots are
 * built on register or on activity events, and a lifecycle observer releases them when that
 * activity is destroyed. A slot whose ad is still on screen is kept, and the release finishes when
 * that ad is dismissed. Each slot wraps a MaxInterstitialAd, tracks whether it is loading or
 * showing, and forwards SDK events to the callbacks of the current load or show. It retries failed
 * loads with backoff when its unit asks for it.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.core.AppContext;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import util.logging.Logger2;

public class InterstitialAdsManager {

    /**
     * Null until createSlots succeeds and again after a full release. During a deferred release it
     * still holds every slot, including destroyed ones whose ad is null, and those are skipped by
     * preload and show.
     */
    private List<InterstitialUnit> adSlots = null;
    @NonNull
    public static String lastAdPosition = "null";
    @NonNull
    public static String adPosition = "null";

    private WeakReference<AppCompatActivity> activityRef;
    private LifecycleObserver lifecycleObserver;
    /**
     * Set by a resumable release that found a displayed ad. The dismissal handler in
     * showAdWithCallback then completes the release instead of preloading.
     */
    private boolean pendingClose;

    /**
     * Both events call createSlots, which returns at once while slots exist. They only rebuild
     * slots after a release, on whichever activity is then last active.
     */
    private final AdsManager.ActivityCallbacksListener activityListener = new AdsManager.ActivityCallbacksListener() {
        @Override
        public void onCreate() {
            createSlots("activity create");
        }

        @Override
        public void onDestroy() {
            createSlots("activity destroy");
        }
    };

    /**
     * Release slots.
     * @param resumable If true, slots whose ad is on screen are kept until the ad is dismissed.
     */
    private void releaseSlots(boolean resumable) {
        if (adSlots == null) {
            return;
        }

        pendingClose = false;
        // Each slot is destroyed now unless the release is resumable and its ad is displayed. One
        // such slot is enough to keep the whole list.
        for (InterstitialUnit unit : adSlots) {
            if (resumable && unit.showing) {
                pendingClose = true;
            } else {
                unit.destroy();
            }
        }

        if (!pendingClose) {
            adSlots.clear();
            adSlots = null;
        }
    }

    private static volatile InterstitialAdsManager instance;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static InterstitialAdsManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdsManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdsManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdsManager() {}

    /**
     * Returns false without loading when ads are disabled or no slots exist. Otherwise every slot
     * is asked to load, so a non-null callback may hear back once per slot.
     */
    private boolean preloadAds(String position, @Nullable LoadCallback callback) {
        Logger2.log("preload");
        if (position != null) {
            adPosition = position;
        }

        if (!AdsManager.isEnable() || adSlots == null || adSlots.isEmpty()) {
            return false;
        }

        for (InterstitialUnit slot : adSlots) {
            slot.loadAd(callback);
        }
        return true;
    }

    /**
     * If the last active activity is not a live AppCompatActivity, adSlots stays null so a later
     * activity event can try again.
     */
    private void createSlots(String position) {
        if (adSlots != null) {
            return;
        }

        Activity activity = AdsManager.getLastActiveActivity(true);
        if (activity instanceof AppCompatActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            Logger2.log("create with activity: %s", activity);
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            activityRef = new WeakReference<>(appCompatActivity);
            // On activity destroy the observer detaches itself and releases resumably, so an
            // interstitial on screen is not destroyed while displayed.
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                private void onDestroy() {
                    if (activityRef != null && activityRef.get() != null && lifecycleObserver != null) {
                        activityRef.get().getLifecycle().removeObserver(lifecycleObserver);
                    }
                    releaseSlots(true);
                }
            };

            appCompatActivity.getLifecycle().addObserver(lifecycleObserver);

            adSlots = new ArrayList<>();
            for (AdUnit config : AdsManager.getInterstitialAdUnits()) {
                InterstitialUnit slot = new InterstitialUnit(appCompatActivity, config);
                adSlots.add(slot);
            }

            pendingClose = false;
            preload(position);
        }
    }

    /**
     * Destroys every slot, even one being shown, and stops listening. Only register can build
     * slots again.
     */
    void release() {
        releaseSlots(false);
        AdsManager.unregisterActivityCallbacks(activityListener);
    }

    void register() {
        // Subscribing first means that if no suitable activity exists yet, a later activity create
        // still builds the slots.
        AdsManager.registerActivityCallbacks(activityListener);
        createSlots("init");
    }

    public boolean preload(String position) {
        return preloadAds(position, null);
    }

    public boolean showAd(AdsLogEventHelper.AdPosition placement) {
        return showAdWithCallback(placement, null);
    }

    public boolean showAdWithCallback(AdsLogEventHelper.AdPosition placement, @Nullable ShowCallback callback) {
        if (!AdsManager.isEnable()) {
            return false;
        }

        if (adSlots == null) {
            return false;
        }

        // Ties keep the earlier slot because the comparison is strict. For example, ready orders
        // 1.0, 2.5, 2.5 select the first 2.5.
        InterstitialUnit unitToShow = null;
        for (InterstitialUnit slot : adSlots) {
            if (slot.isReady()) {
                if (unitToShow == null) {
                    unitToShow = slot;
                } else if (slot.unitConfig.order > unitToShow.unitConfig.order) {
                    unitToShow = slot;
                }
            }
        }

        return unitToShow != null && unitToShow.showAd(placement, new ShowCallback() {
            @Override
            public void onDisplayFailed() {
                if (callback != null) {
                    callback.onDisplayFailed();
                }
                preload("ad display failed");
            }

            @Override
            public void onInterstitialClicked() {
                if (callback != null) {
                    callback.onInterstitialClicked();
                }
            }

            @Override
            public void onInterstitialDismissed() {
                // If the host activity was destroyed during this ad, the deferred release finishes
                // now. Otherwise all slots reload for the next show.
                if (pendingClose) {
                    releaseSlots(false);
                } else {
                    preload("ad closed");
                }
                if (callback != null) {
                    callback.onInterstitialDismissed();
                }
            }

            @Override
            public void onInterstitialShown() {
                if (callback != null) {
                    callback.onInterstitialShown();
                }
            }
        });
    }

    /**
     * The showing flag is set only by the displayed event. While it is set, releaseSlots keeps the
     * slot and loadAd refuses to request.
     */
    private static class InterstitialUnit implements MaxAdListener, MaxAdRevenueListener {
        private MaxInterstitialAd ad;
        private AdUnit unitConfig;
        private boolean loading;
        private boolean showing;
        /**
         * Only the latest caller's load callback is kept, and it is cleared once a load ends.
         */
        private LoadCallback loadCallback;
        private ShowCallback showCallback;
        private AdsLogEventHelper.AdPosition showPlacement;

        private int retryCount = 0;
        private final Handler handler = new Handler(Looper.getMainLooper());

        InterstitialUnit(AppCompatActivity activity, AdUnit unitConfig) {
            ad = new MaxInterstitialAd(unitConfig.id, activity);
            ad.setListener(this);
            this.unitConfig = unitConfig;
            loading = false;
            showing = false;
        }

        /**
         * The listener is detached before destroying so no further SDK event reaches this slot.
         * Afterwards ad is null and every method returns early or false.
         */
        private void destroy() {
            loadCallback = null;
            showCallback = null;
            showPlacement = null;

            handler.removeCallbacksAndMessages(null);

            if (ad != null) {
                ad.setListener(null);
                ad.destroy();
                ad = null;
            }
        }

        private void retryLoad() {
            loadAd(null);
        }

        private void loadAd(@Nullable LoadCallback callback) {
            if (ad == null) {
                return;
            }

            if (showing) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return;
            }

            if (isReady()) {
                if (callback != null) {
                    callback.onInterstitialLoaded();
                }
                return;
            }

            if (callback != null) {
                callback.onCancel();
            }
            loadCallback = callback;

            // A request is already in flight. The callback just stored receives its result in
            // place of any earlier one.
            if (loading) {
                return;
            }

            loading = true;

            // Drops a pending backoff retry so it cannot start a second request on top of this
            // one.
            handler.removeCallbacksAndMessages(null);
            ad.loadAd();

            // Logged only for units without retry and only when the upper-cased device country
            // equals US.
            if (!unitConfig.retry && TextUtils.equals(DeviceInfo.getCountry(AppContext.getContext()).toUpperCase(), "US")) {
                AnalyticsTracker.logFlurryEventPairs("Ad_Interstitial_Load", "adUnitId", ad.getAdUnitId(), "position", adPosition);
            }

            Logger2.log("start request %s(%.02f)", ad.getAdUnitId(), unitConfig.order);
        }

        public boolean isReady() {
            return ad != null && ad.isReady();
        }

        public boolean showAd(AdsLogEventHelper.AdPosition placement, @Nullable ShowCallback callback) {
            if (ad == null) {
                return false;
            }

            if (showing) {
                showing = false;
                return false;
            }

            if (isReady()) {
                showCallback = callback;
                showPlacement = placement;
                try {
                    ad.showAd();
                    return true;
                } catch (Exception e) {
                    // A throwing show is recorded as a non-fatal exception and reported as not
                    // shown.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                }
            }

            return false;
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.INTERSTITIAL, showPlacement);
            VendorInfoHelper.onAdClick(PoseidonHelper.AdFormat.Interstitial, AdsLogEventHelper.AdPlacement.INTERSTITIAL, ad, showPlacement != null ? showPlacement.getPosition() : null);
            if (showCallback != null) {
                showCallback.onInterstitialClicked();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            showing = false;
            if (showCallback != null) {
                showCallback.onDisplayFailed();
            }
            showCallback = null;
            showPlacement = null;

            String format = "ad display failed. %s(%.02f) %s, %s, %s";
            FirebaseCrashlytics.getInstance().recordException(new Exception(String.format(Locale.getDefault(), format,
                    ad.getAdUnitId(), unitConfig.order, ad.getNetworkName(), ad.getFormat().getLabel(), maxError.getMessage())));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            showing = true;
            AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.INTERSTITIAL, showPlacement);
            VendorInfoHelper.onAdImpression(PoseidonHelper.AdFormat.Interstitial, AdsLogEventHelper.AdPlacement.INTERSTITIAL, ad, showPlacement != null ? showPlacement.getPosition() : null);
            if (showCallback != null) {
                showCallback.onInterstitialShown();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Cleared before the callback so that the manager's reload in its dismissal handler is
            // not refused by loadAd.
            showing = false;
            if (showCallback != null) {
                showCallback.onInterstitialDismissed();
            }
            showCallback = null;
            showPlacement = null;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoadFailed();
            }
            loadCallback = null;
            // A load failure also ends any pending show, which is reported as a display failure.
            showing = false;
            if (showCallback != null) {
                showCallback.onDisplayFailed();
            }
            showCallback = null;
            showPlacement = null;

            if (unitConfig.retry) {
                retryCount++;
                // Delay in seconds is 2 to the power of min(6, retryCount): failure 1 waits 2 s,
                // failure 3 waits 8 s, failure 6 and later wait 64 s. Retries pass no callback.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                handler.postDelayed(this::retryLoad, delayMillis);
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onInterstitialLoaded();
            }
            loadCallback = null;

            // Resetting here makes the next failure wait 2 s again.
            retryCount = 0;
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
        }
    }

    /**
     * loadAd calls onCancel when no ready ad exists and a request starts or is already running.
     * The outcome then comes through one of the other two methods, unless a later caller replaces
     * the callback.
     */
    public interface LoadCallback {
        void onInterstitialLoaded();

        void onLoadFailed();

        void onCancel();
    }

    public interface ShowCallback {
        void onInterstitialShown();

        void onDisplayFailed();

        void onInterstitialDismissed();

        void onInterstitialClicked();
    }
}
