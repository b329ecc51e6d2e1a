package art.color.planet.paint.ui.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.ad.AdSessionTracker;
import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.utils.NetworkUtils;

public class RewardAdsHelper {
  public interface RewardAdListener {
    void onLoadStart();

    void onLoadTimeout();

    void onAdReady();

    void onAdClosed(boolean rewardResult);

    void onRewardEarned();
  }

  /**
   * The states of {@link #play}: the view models post each one to their screens.
   */
  public interface RewardAdsListener {
    void onLoading();

    void onLoadFailed();

    void onLoadTimeout();

    void onPlaying();

    void onPlayError();

    void onClose(boolean isComplete);

    void onNetUnavailable();
  }

  private final Handler handler;
  private RewardAdListener callback;
  private Runnable timeoutTask = null;
  private AdSessionTracker.RewardVideoShowListener rewardListener;
  private AdsLogEventHelper.AdPosition adPosition;

  /**
   * Resets rewardEarned on every attempt, so a reward from an earlier ad cannot carry over. The
   * listener is built once and reads callback and adPosition when each event fires, so a later
   * loadRewardAd redirects events to the newest caller.
   */
  private boolean showRewardIfReady() {
    boolean show = false;
    rewardEarned = false;

    if (rewardListener == null) {
      rewardListener = new AdSessionTracker.RewardVideoShowListener() {
        @Override
        public void onRewardedAdClicked() {
          AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.REWARD, adPosition);
        }

        @Override
        public void onRewardedAdDisplayed() {
          AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.REWARD, adPosition);
          if (callback != null) {
            callback.onRewardEarned();
          }
        }

        @Override
        public void onRewardedAdDisplayFailed() {
          if (callback != null) {
            // A failed display is reported as onAdReady, not as a separate failure.
            callback.onAdReady();
          }
        }

        @Override
        public void onRewardedVideoCompleted() {
          rewardEarned = true;
        }

        @Override
        public void onRewardedVideoClosed() {
          // onAdClosed receives whether the video completed, so closing early reports false.
          if (callback != null) {
            callback.onAdClosed(rewardEarned);
          }
        }

      };
    }

    if (AdSessionTracker.isRewardedAdReady()) {
      AdSessionTracker.showRewardedAd(rewardListener);
      show = true;
    }

    return show;
  }

  /**
   * Shows the ad at once if it is ready. Otherwise it preloads and polls every 200 ms. About 8000
   * ms after this call it reports onLoadTimeout and stops polling.
   */
  @UiThread public void loadRewardAd(@NonNull AdsLogEventHelper.AdPosition action,
      @NonNull RewardAdListener listener) {
    this.adPosition = action;
    this.callback = listener;

    AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.REWARD, action);

    if (showRewardIfReady()) {
      return;
    }

    AdSessionTracker.preload();

    listener.onLoadStart();

    final long startTime = System.currentTimeMillis();

    // Clearing before posting leaves at most one pending poll, however often this is called. Each
    // call polls with its own start time and listener.
    cancelTimeout();
    timeoutTask = new Runnable() {
      @Override public void run() {
        boolean ready = showRewardIfReady();
        if (!ready) {
          if (System.currentTimeMillis() - startTime >= MAX_TIMEOUT) {
            listener.onLoadTimeout();
          } else {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(this, 200L);
          }
        }
      }
    };
    handler.postDelayed(timeoutTask, 200);
  }

  /**
   * Plays a rewarded ad for the view models: with ads off it fails at once; an ad that is not
   * ready needs a network; otherwise it runs {@link #loadRewardAd} and reports its events under
   * the listener's names.
   */
  @UiThread public void play(@NonNull AdsLogEventHelper.AdPosition action,
      @NonNull RewardAdsListener listener) {
    if (!AdsManager.isEnable()) {
      listener.onLoadFailed();
      return;
    }
    if (!AdSessionTracker.isRewardedAdReady() && !NetworkUtils.isNetworkAvailable()) {
      listener.onNetUnavailable();
      return;
    }
    loadRewardAd(action, new RewardAdListener() {
      @Override public void onLoadStart() {
        listener.onLoading();
      }

      @Override public void onLoadTimeout() {
        listener.onLoadTimeout();
      }

      @Override public void onAdReady() {
        // loadRewardAd reports a failed display here.
        listener.onPlayError();
      }

      @Override public void onAdClosed(boolean rewardResult) {
        listener.onClose(rewardResult);
      }

      @Override public void onRewardEarned() {
        // loadRewardAd reports the displayed ad here.
        listener.onPlaying();
      }
    });
  }

  public RewardAdsHelper() {
    this(new Handler(Looper.getMainLooper()));
  }

  public RewardAdsHelper(@NonNull Handler handler) {
    this.handler = handler;
  }

  public void destroy() {
    // The callback is cleared first, so ad events still arriving after destroy reach no one.
    callback = null;
    cancelTimeout();
    AdSessionTracker.clearCallback(rewardListener);
  }

  public void cancelTimeout() {
    if (timeoutTask != null) {
      handler.removeCallbacks(timeoutTask);
    }
  }

  private boolean rewardEarned = false;
  private static final long MAX_TIMEOUT = 8000L;
}
