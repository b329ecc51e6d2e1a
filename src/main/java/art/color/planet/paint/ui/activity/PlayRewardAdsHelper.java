/*
 * Shows a rewarded video ad for a given placement, loading and polling for one when none is ready,
 * and reports each outcome through a Callback. playRewardAds first tries to show an ad at once
 * through showRewardAd. If that fails, it checks the network and starts a load, then reposts a
 * runnable on the main-thread handler every 200 ms until an ad shows or 8 s pass. One listener,
 * built in showRewardAd, records completion in isRewarded and forwards close, error and start
 * events to the current callback. Callers must call stopLoadRewardAd or release to cancel the
 * polling runnable.
 */
package art.color.planet.paint.ui.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.ad.RewardAdsManager;
import art.color.planet.paint.utils.NetworkUtils;

/**
 * 播放普通激励视频
 */
public class PlayRewardAdsHelper {
    /**
     * 8000 ms, measured from when the polling runnable is built; once this has passed,
     * onVideoLoadTimeOut is sent instead of another retry.
     */
    private static final long HINT_REWARD_AD_TIMEOUT = 1000 * 8;//提示激励视频超时
    private static final long HINT_REWARD_AD_RETRY_DELAY = 200;//检查激励视频是否完成加载的时间间隔

    private Runnable hintRewardRunnable = null;
    /**
     * Reset before each show attempt and set only when playback completes, so onVideoClosed
     * reports false for a video closed early.
     */
    private boolean isRewarded = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdsLogEventHelper.AdPosition adPosition;
    private Callback callback;
    /**
     * Created lazily once and reused for every show, so release can hand the same instance to
     * removeRewardVideoShowListener.
     */
    private RewardAdsManager.RewardVideoShowListener videoShowListener;

    public interface Callback {
        void onVideoLoading();

        void onVideoLoadTimeOut();

        void onVideoStartPlaying();

        void onNetUnavailable();

        void onVideoLoadFailed();

        void onVideoPlayError();

        void onVideoClosed(boolean rewarded);
    }


    /**
     * 显示广告。（广告的加载在检测是否已经购买和网络连接后）
     */
    private boolean showRewardAd() {
        // The method returns true only if an ad is ready and RewardAdsManager accepted the show
        // request; otherwise it returns false so the caller falls back to loading.
        isRewarded = false;
        if (videoShowListener == null) {
            videoShowListener = new RewardAdsManager.RewardVideoShowListener() {
                @Override
                public void onRewardedVideoClicked() {
                    AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.REWARD, adPosition);
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The callback field is read when the event fires, so once release has nulled
                    // it, close events are dropped.
                    if (callback != null) {
                        callback.onVideoClosed(isRewarded);
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {
                    isRewarded = true;
                }

                @Override
                public void onRewardedVideoPlaybackError() {
                    if (callback != null) {
                        callback.onVideoPlayError();
                    }
                }

                @Override
                public void onRewardedVideoStarted() {
                    AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.REWARD, adPosition);
                    if (callback != null) {
                        callback.onVideoStartPlaying();
                    }
                }
            };
        }
        boolean isAdShowing = false;
        if (RewardAdsManager.hasRewardAds()) {
            isAdShowing = RewardAdsManager.showRewardAds(adPosition, videoShowListener);
        }
        return isAdShowing;
    }

    /**
     * 播放普通激励视频广告，需要注意调用 {@link #stopLoadRewardAd()}
     *
     * @param adPosition 广告位
     * @param callback   播放回调
     */
    @UiThread
    public void playRewardAds(@NonNull AdsLogEventHelper.AdPosition adPosition, @NonNull final Callback callback) {
        this.adPosition = adPosition;
        this.callback = callback;

        // With ads disabled, the call fails at once without logging or loading.
        if (!AdsManager.isEnable()) {
            callback.onVideoLoadFailed();
            return;
        }

        AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.REWARD, this.adPosition);
        // An ad that is already loaded is shown straight away, which skips the network check and
        // the onVideoLoading callback.
        if (showRewardAd()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onNetUnavailable();
            return;
        }

        callback.onVideoLoading();
        // When the load request is refused, failure is reported after 300 ms, and only if the
        // field still holds this call's callback, so a newer playRewardAds call or release
        // suppresses it.
        if (!RewardAdsManager.loadRewardAds(adPosition.getPosition())) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayRewardAdsHelper.this.callback == callback) {
                        callback.onVideoLoadFailed();
                    }
                }
            }, 300);
            return;
        }
        // Cancels polling left over from an earlier call, so only one runnable polls at a time.
        if (hintRewardRunnable != null) {
            mainHandler.removeCallbacks(hintRewardRunnable);
        }
        hintRewardRunnable = new Runnable() {
            // Fixed when the runnable is built, so all retries share one deadline; for example,
            // the first check runs at 200 ms, and polling ends at the first failed check made 8000
            // ms or more after this point.
            final long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                // Uses the callback captured by this call rather than the field, so only removing
                // the runnable stops these reports.
                if (!AdsManager.isEnable()) {
                    callback.onVideoLoadFailed();
                    return;
                }

                if (!showRewardAd()) {
                    if (System.currentTimeMillis() - startTime >= HINT_REWARD_AD_TIMEOUT) {
                        callback.onVideoLoadTimeOut();
                    } else {
                        // Removing before reposting keeps at most one queued copy of the check.
                        mainHandler.removeCallbacks(hintRewardRunnable);
                        mainHandler.postDelayed(this, HINT_REWARD_AD_RETRY_DELAY);
                    }
                }
            }
        };

        mainHandler.postDelayed(hintRewardRunnable, HINT_REWARD_AD_RETRY_DELAY);
    }

    /**
     * Nulls the callback before stopping polling and detaching the listener, so late ad events
     * reach no caller.
     */
    public void release() {
        callback = null;
        stopLoadRewardAd();
        RewardAdsManager.removeRewardVideoShowListener(videoShowListener);
    }

    /**
     * 停止加载激励视频广告
     */
    public void stopLoadRewardAd() {
        // Only removes queued checks; a load already requested from RewardAdsManager is not
        // cancelled here.
        if (hintRewardRunnable != null) {
            mainHandler.removeCallbacks(hintRewardRunnable);
        }
    }
}
