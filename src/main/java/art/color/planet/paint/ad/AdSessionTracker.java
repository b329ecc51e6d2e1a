/*
 * Keeps one process-wide MAX rewarded ad and drives its load, retry and show cycle through static
 * state. Once registerActivityCallbacks has run, activity callbacks create the ad on the first
 * activity creation and keep the SDK pointed at a current activity; until then preload only
 * reports failure. preloadWithListener records load listeners and starts a request. The shared
 * adListener fans SDK results out to every recorded load listener and to the single show callback
 * set by showRewardedAd. A hidden ad triggers the next preload, and a failed load reschedules
 * preload on the main thread with growing delays.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calvara.app.poseidon.PoseidonHelper;

import util.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdSessionTracker {
    /**
     * Load listeners stay registered across loads and leave only through removeLoadListener or
     * clearLoadListeners, so each one hears every later load outcome.
     */
    private static final List<RewardVideoLoadListener> loadListeners = new ArrayList<>(4);
    private static MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive failed loads; it is reset to 0 on each successful load and serves as the
     * backoff exponent.
     */
    private static int retryCount = 0;
    /**
     * The show callback for the ad currently shown, or null; only one caller is served at a time.
     */
    private static RewardVideoShowListener currentCallback;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Logger2.debug("load success");
            retryCount = 0;
            if (!loadListeners.isEmpty()) {
                // Iterates a copy, so a listener may add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                for (RewardVideoLoadListener listener : new ArrayList<>(loadListeners)) {
                    listener.onRewardedVideoLoadSuccess();
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Logger2.debug("ad displayed.");
            VendorInfoHelper.onAdImpression(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, maxAd, null);
            if (currentCallback != null) {
                currentCallback.onRewardedAdDisplayed();
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Logger2.debug("ad hidden.");
            if (currentCallback != null) {
                currentCallback.onRewardedVideoClosed();
            }
            // Cleared after the close notice, so the finished caller receives no events from later
            // ads.
            currentCallback = null;
            // Pre-load the next ad
            preload();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Logger2.debug("ad clicked.");
            VendorInfoHelper.onAdClick(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, maxAd, null);
            if (currentCallback != null) {
                currentCallback.onRewardedAdClicked();
            }
        }

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            Logger2.debug("user rewarded");
            if (currentCallback != null) {
                currentCallback.onRewardedVideoCompleted();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            // 加载失败后延迟一段时间重新加载
            retryCount++;
            // The delay is 2^min(6, retryCount) seconds: the first failure waits 2 s, the third 8
            // s, and the sixth and every later one 64 s.
            long interval = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

            Logger2.debug("load failed." + interval / 1000f + "秒后重试 max error message:" + maxError.getMessage());
            // Retry with exponentially higher delays up to a maximum delay of 64 seconds.
            mainHandler.postDelayed(AdSessionTracker::preload, interval);
            // Listeners hear of each failed attempt even though a retry is already scheduled, so
            // they may get several onLoadFailed calls before a success.
            if (!loadListeners.isEmpty()) {
                for (RewardVideoLoadListener listener : new ArrayList<>(loadListeners)) {
                    listener.onLoadFailed();
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd MaxAd, MaxError maxError) {
            Logger2.error("ad display failed. AdUnitId:" + MaxAd.getAdUnitId() + " max error message:" + maxError.getMessage());
            // The callback is kept after a display failure; it is replaced on the next show or
            // dropped through clearCallback.
            if (currentCallback != null) {
                currentCallback.onRewardedAdDisplayFailed();
            }
        }

    };

    private static final AdsManager.ActivityCallbacksListener activityCallbacks = new AdsManager.ActivityCallbacksListener() {
        @Override
        public void onCreate() {
            final Activity activity = AdsManager.getFirstActiveActivity();
            // The ad object is created only once, on the first onCreate that finds an active
            // activity; later creations only update the activity the SDK uses.
            if (activity != null && rewardedAd == null) {
                // Rewarded ads
                rewardedAd = MaxRewardedAd.getInstance(AdSdkManager.getSecondaryAdUnitId(), activity);
                rewardedAd.setListener(adListener);
            }

            MaxRewardedAd.updateActivity(activity);
        }

        @Override
        public void onDestroy() {
            // After an activity is destroyed, the SDK is pointed at whatever activity AdsManager
            // now reports first, which can be null.
            MaxRewardedAd.updateActivity(AdsManager.getFirstActiveActivity());
        }
    };


    private static boolean isRegistered = false;

    static void registerActivityCallbacks() {
        // Prevents registering the same callbacks object twice; unregisterActivityCallbacks resets
        // the flag unconditionally.
        if (isRegistered) return;

        AdsManager.registerActivityCallbacks(activityCallbacks);
        isRegistered = true;
    }

    static void unregisterActivityCallbacks() {
        AdsManager.unregisterActivityCallbacks(activityCallbacks);

        isRegistered = false;
    }

    public static boolean isRewardedAdReady() {
        // Reports not ready whenever ads are disabled, even if an ad has already loaded.
        if (!AdsManager.isEnable()) return false;

        return null != rewardedAd && rewardedAd.isReady();
    }

    public static void preload() {
        preloadWithListener(null);
    }

    public static void preloadWithListener(@Nullable RewardVideoLoadListener listener) {
        Logger2.debug("preload");
        // A listener that is already present, compared by equals, is not added again.
        if (listener != null) {
            if (!loadListeners.contains(listener)) {
                loadListeners.add(listener);
            }
        }

        // Checks run in order: disabled ads and a missing ad object both answer onLoadFailed, an
        // already loaded ad answers success at once, and only otherwise is a network request made.
        if (!AdsManager.isEnable()) {
            if (!loadListeners.isEmpty()) {
                for (RewardVideoLoadListener item : new ArrayList<>(loadListeners)) {
                    item.onLoadFailed();
                }
            }
            return;
        }

        if (isRewardedAdReady()) {
            if (!loadListeners.isEmpty()) {
                for (RewardVideoLoadListener item : new ArrayList<>(loadListeners)) {
                    item.onRewardedVideoLoadSuccess();
                }
            }
            return;
        }

        if (rewardedAd == null) {
            if (!loadListeners.isEmpty()) {
                for (RewardVideoLoadListener item : new ArrayList<>(loadListeners)) {
                    item.onLoadFailed();
                }
            }
            return;
        }
        Logger2.debug("start request");
        // Drops any pending backoff retry, along with every other message on this handler, so a
        // manual preload does not stack with a scheduled one.
        mainHandler.removeCallbacksAndMessages(null);
        MaxRewardedAd.updateActivity(AdsManager.getFirstActiveActivity());
        rewardedAd.loadAd();
    }

    public static void clearLoadListeners() {
        loadListeners.clear();
    }

    public static void removeLoadListener(@NonNull RewardVideoLoadListener listener) {
        loadListeners.remove(listener);
    }

    public static void clearCallback(@Nullable RewardVideoShowListener callback) {
        if (callback == null) return;

        // Clears only when the given callback is the current one, so a stale caller cannot detach
        // the caller now being served.
        if (callback == currentCallback) currentCallback = null;
    }

    public static boolean showRewardedAd(@Nullable RewardVideoShowListener callback) {
        if (!AdsManager.isEnable()) return false;

        if (isRewardedAdReady()) {
            // The callback is set before showAd so the display and reward events that follow can
            // reach it.
            currentCallback = callback;
            rewardedAd.showAd();
            // Once the ad is shown, every recorded load listener receives onLoadFailed.
            if (!loadListeners.isEmpty()) {
                for (RewardVideoLoadListener loadListener : new ArrayList<>(loadListeners)) {
                    loadListener.onLoadFailed();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Show events for one ad; onRewardedVideoCompleted is sent from the SDK's user-rewarded event,
     * not from its video-completed event.
     */
    public interface RewardVideoShowListener {
        void onRewardedAdDisplayed();

        void onRewardedAdClicked();

        void onRewardedAdDisplayFailed();

        void onRewardedVideoClosed();

        void onRewardedVideoCompleted();
    }

    public interface RewardVideoLoadListener {
        void onLoadFailed();

        void onRewardedVideoLoadSuccess();
    }
}
