/*
 * Manages rewarded video ads from AppLovin MAX through static shared state: one RewardedAdHolder
 * per configured ad unit, a list of load callbacks, and the callback of the ad being shown. The
 * holders are built by the activity listener on an activity creation, so preload and showAd do
 * nothing useful until registerListener has run and an activity exists. preload starts loading
 * every unit that is not ready, and showAd picks the ready unit with the highest order. Each
 * holder's MAX listener forwards load, display, click, reward and close events to the stored
 * callbacks, and it reloads after an ad closes or fails to display.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.core.AppContext;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RewardedAdManager {
    @NonNull
    public static String lastAdTag = "null";
    @NonNull
    public static String placement = "null";

    /**
     * Every load success or failure from any holder is reported to these callbacks. preload adds
     * entries without duplicates, and only removeLoadCallback and clearLoadCallbacks take them
     * out.
     */
    private final static List<RewardedLoadCallback> loadCallbacks = new ArrayList<>(4);
    private static List<RewardedAdHolder> rewardedAds;
    /**
     * Callback of the ad currently shown. showAd sets it, and it is cleared when that ad is hidden
     * or through removeCallback.
     */
    private static RewardedVideoCallback rewardCallback;

    private final static AdsManager.ActivityCallbacksListener activityListener = new AdsManager.ActivityCallbacksListener() {
        @Override
        public void onCreate() {
            final Activity app = AdsManager.getLastActiveActivity(false);
            // Holders are built only once, on the first callback that finds an active activity.
            // Later callbacks only point MAX at the current activity.
            if (app != null && rewardedAds == null) {
                rewardedAds = new ArrayList<>();
                for (AdUnit config : AdsManager.getRewardAdUnits()) {
                    RewardedAdHolder holder = new RewardedAdHolder(app, config);
                    rewardedAds.add(holder);
                }
            }

            MaxRewardedAd.updateActivity(app);
        }

        @Override
        public void onDestroy() {
            // After an activity is destroyed, MAX is pointed at whichever activity is now last
            // active, which may be null.
            MaxRewardedAd.updateActivity(AdsManager.getLastActiveActivity(false));
        }
    };
    private static boolean listenerRegistered = false;

    static void unregisterListener() {
        AdsManager.unregisterActivityCallbacks(activityListener);
        listenerRegistered = false;
    }

    public static boolean hasReadyAd() {
        return findReadyAd(false) != null;
    }

    static void registerListener() {
        // The flag stops repeated calls from adding the same listener twice.
        if (listenerRegistered) return;
        AdsManager.registerActivityCallbacks(activityListener);
        listenerRegistered = true;
    }

    public static boolean preload(String placement) {
        return preload(placement, null);
    }

    public static boolean preload(String placement, @Nullable RewardedLoadCallback callback) {
        Timber.d("preload");

        if (placement != null) {
            RewardedAdManager.placement = placement;
        }

        if (callback != null) {
            if (!loadCallbacks.contains(callback)) loadCallbacks.add(callback);
        }

        // When the ad manager is not initialized or no holders exist yet, every registered
        // callback hears onLoadFailed and the method returns false without loading anything.
        if (!AdsManager.isInitialized() || rewardedAds == null || rewardedAds.isEmpty()) {
            if (!loadCallbacks.isEmpty()) {
                // Iterating over a copy lets a callback remove itself from loadCallbacks without
                // breaking the loop.
                for (RewardedLoadCallback loadCallback : new ArrayList<>(loadCallbacks)) {
                    loadCallback.onLoadFailed();
                }
            }

            return false;
        }

        Activity app = AdsManager.getLastActiveActivity(false);
        MaxRewardedAd.updateActivity(app);

        boolean callbackCalled = false;

        // Ready holders are not reloaded. If any holder is ready, callbacks hear of success at
        // once; holders still loading report later through onAdLoaded.
        for (RewardedAdHolder holder : rewardedAds) {
            if (!holder.isReady()) {
                holder.loadAd();
            } else {
                callbackCalled = true;
            }
        }

        if (callbackCalled && !loadCallbacks.isEmpty()) {
            for (RewardedLoadCallback loadCallback : new ArrayList<>(loadCallbacks)) {
                loadCallback.onRewardedVideoLoadSuccess();
            }
        }

        return true;
    }

    /**
     * With withMaxPriority false, the first ready holder in list order is returned. With true, the
     * ready holder with the largest order wins, and a tie keeps the earlier one: ready orders 1.0,
     * 2.5, 2.5 give the first holder with 2.5.
     */
    private static RewardedAdHolder findReadyAd(boolean withMaxPriority) {
        if (!AdsManager.isInitialized() || rewardedAds == null) return null;

        RewardedAdHolder bestHolder = null;
        for (RewardedAdHolder holder : rewardedAds) {
            if (holder.isReady()) {
                if (!withMaxPriority) return holder;

                if (bestHolder == null || holder.adConfig.order > bestHolder.adConfig.order) {
                    bestHolder = holder;
                }
            }
        }

        return bestHolder;
    }

    public static void clearLoadCallbacks() {
        loadCallbacks.clear();
    }

    public static void removeLoadCallback(@NonNull RewardedLoadCallback callback) {
        loadCallbacks.remove(callback);
    }

    public static void removeCallback(@Nullable RewardedVideoCallback callback) {
        if (callback == null) return;

        // Only the stored callback is cleared; passing any other callback has no effect.
        if (callback == rewardCallback) rewardCallback = null;
    }

    public static boolean showAd(@Nullable RewardedVideoCallback callback) {
        RewardedAdHolder holder = findReadyAd(true);
        if (holder == null) return false;

        // The callback is stored before showing, so display, click and reward events from the
        // holder reach it.
        rewardCallback = callback;
        return holder.show();
    }

    public interface RewardedLoadCallback {
        void onLoadFailed();

        void onRewardedVideoLoadSuccess();
    }

    public interface RewardedVideoCallback {
        /**
         * Called when the user should be granted the reward.
         */
        void onRewardedVideoCompleted();

        void onRewardedVideoClosed();

        void onRewardedVideoDisplayFailed();

        /**
         * Called when the ad has been displayed on screen to the user.
         */
        void onRewardedVideoDisplayed();

        /**
         * This method will be invoked when a rewarded video has been clicked by the user.
         */
        void onRewardedVideoClicked();
    }

    private static class RewardedAdHolder implements MaxRewardedAdListener {
        private final MaxRewardedAd rewardedAd;
        private AdUnit adConfig;
        private int retryCount = 0;
        /**
         * Main-looper handler, used only to schedule delayed retry loads.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        RewardedAdHolder(Activity app, @NonNull AdUnit config) {
            this.rewardedAd = MaxRewardedAd.getInstance(config.id, app);
            rewardedAd.setListener(this);
            this.adConfig = config;
        }

        private void loadAd() {
            // Dropping pending retries first keeps a scheduled retry from starting a second load
            // on top of this one.
            handler.removeCallbacksAndMessages(null);
            rewardedAd.loadAd();

            // The load event is logged only for units without retry and only when the device
            // country is US. The position is the last placement given to preload.
            if (!adConfig.retry
                    && TextUtils.equals(DeviceInfo.getCountry(AppContext.getContext()).toUpperCase(), "US")) {
                AnalyticsTracker.logFlurryEventPairs(
                        "Ad_Reward_Load",
                        "adUnitId", rewardedAd.getAdUnitId(),
                        "position", RewardedAdManager.placement
                );
            }
        }

        boolean isReady() {
            return rewardedAd.isReady();
        }

        boolean show() {
            if (isReady()) {
                try {
                    // Any exception from showing goes to Crashlytics, and show returns false
                    // instead of letting the exception propagate.
                    rewardedAd.showAd();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                }

                return true;
            }
            return false;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // A successful load resets the backoff, so the next failure waits 2 seconds again.
            this.retryCount = 0;

            if (!loadCallbacks.isEmpty()) {
                for (RewardedLoadCallback loadCallback : new ArrayList<>(loadCallbacks)) {
                    loadCallback.onRewardedVideoLoadSuccess();
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            VendorInfoHelper.onAdImpression(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, ad, null);

            if (rewardCallback != null) rewardCallback.onRewardedVideoDisplayed();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Clearing the callback after the close event keeps later events from reaching a
            // caller whose ad has finished. The reload also sets the placement to "ad closed".
            if (rewardCallback != null) {
                rewardCallback.onRewardedVideoClosed();
                rewardCallback = null;
            }

            preload("ad closed");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            VendorInfoHelper.onAdClick(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, ad, null);

            if (rewardCallback != null) rewardCallback.onRewardedVideoClicked();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (adConfig.retry) {
                // retry with exponential backoff, capped at 64 seconds
                retryCount += 1;
                // retryCount 1 gives 2 s, 2 gives 4 s, 5 gives 32 s, and 6 or more gives 2^6 = 64
                // s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                handler.postDelayed(this::loadAd, delayMillis);
            }

            // Load callbacks hear of every failure, including ones that will be retried.
            if (!loadCallbacks.isEmpty()) {
                for (RewardedLoadCallback loadCallback : new ArrayList<>(loadCallbacks)) {
                    loadCallback.onLoadFailed();
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // The message holds the unit id, the unit's order to two decimals, the network, the
            // format and the error text. It is sent to Crashlytics as a non-fatal exception.
            String msg = String.format(Locale.getDefault(),
                    "ad display failed. %s(%.02f) %s, %s, %s",
                    ad.getAdUnitId(), adConfig.order, ad.getNetworkName(),
                    ad.getFormat().getLabel(), error.getMessage()).toString();
            FirebaseCrashlytics.getInstance().recordException(new Exception(msg));

            if (rewardCallback != null) {
                rewardCallback.onRewardedVideoDisplayFailed();
            }

            // Refills with the placement "ad display failed", so the next showAd can find a ready
            // ad.
            RewardedAdManager.preload("ad display failed");
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // The reward is granted through the callback, but the callback stays set until the ad
            // is hidden.
            if (rewardCallback != null) {
                rewardCallback.onRewardedVideoCompleted();
            }
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            // skip
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            // skip
        }
    }
}
