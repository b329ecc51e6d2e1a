/*
 * Keeps one rewarded ad per configured ad unit and routes the ad SDK's callbacks to caller
 * listeners. init registers an activity callback, and its onCreate builds the wrappers once from
 * the first active Activity. loadRewardAds asks every wrapper that is not ready to reload and
 * notifies the shared load listeners. showRewardAds picks the ready ad with the highest order and
 * holds a single show listener until that ad is hidden. Wrappers log impressions and clicks
 * through VendorInfoHelper, retry failed loads with backoff when their unit allows it, and trigger
 * a full reload after a close or a display failure.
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
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 激励广告
 */
public class RewardAdsManager {

	private RewardAdsManager() {
	}

	/**
	 * Stays null until the first onCreate that finds an active Activity. After that it is never
	 * rebuilt, so the reward ad units are read only once.
	 */
	private static List<RewardedAdWrapper> rewardedAds;
	/**
	 * Holds the listener for the ad being shown. showRewardAds sets it, and a later call replaces
	 * it. It is cleared after onAdHidden delivers the close, or by removeRewardVideoShowListener.
	 */
	private static RewardVideoShowListener rewardVideoShowListener;
	@NonNull//最后一次广告加载的位置，加载广告时发送日志用
	public static String lastLoadPosition = "null";
	@NonNull
	public static String latestAdInfoStr = "null";
	/**
	 * Shared by all wrappers, so each load success or failure of any unit reaches every listener
	 * here. The contains check in loadRewardAds keeps out duplicates. Listeners leave only when
	 * removed explicitly.
	 */
	private static final List<RewardVideoLoadListener> rewardVideoLoadListeners = new ArrayList<>(4);

	private static class RewardedAdWrapper implements MaxRewardedAdListener {

		private AdUnit adUnit;
		private final MaxRewardedAd rewardedAd;
		/**
		 * Counts consecutive failed loads and drives the backoff delay. onAdLoaded resets it to
		 * zero.
		 */
		private int retryCount = 0;
		/**
		 * Bound to the main looper, so retries run on the main thread. reload also uses it to
		 * cancel a pending retry.
		 */
		private final Handler retryHandler = new Handler(Looper.getMainLooper());
		/**
		 * Set only when the ad is shown. It is cleared on load failure, display failure and hide,
		 * and impression and click reports send an empty string while it is null.
		 */
		private AdsLogEventHelper.AdPosition adPosition;//显示广告的位置记录，用于埋点用的

		RewardedAdWrapper(Activity activity, AdUnit adUnit) {
			rewardedAd = MaxRewardedAd.getInstance(adUnit.id, activity);
			rewardedAd.setListener(this);
			this.adUnit = adUnit;
		}

		private void reload() {
			// Drops any scheduled backoff retry, so a manual load and a queued retry do not both
			// call loadAd.
			retryHandler.removeCallbacksAndMessages(null);
			rewardedAd.loadAd();
			// Logs the load event only for units without retry, and only when the device country
			// is US.
			if (!adUnit.retry && TextUtils.equals(DeviceInfo.getCountry(AppContext.getContext()).toUpperCase(), "US")) {
				AnalyticsTracker.logFlurryEventPairs("Ad_Reward_Load", "adUnitId", rewardedAd.getAdUnitId(), "position", RewardAdsManager.lastLoadPosition);
			}
		}

		boolean isReady() {
			return rewardedAd.isReady();
		}

		/**
		 * Returns true only when the ad is ready and showAd does not throw. A thrown exception is
		 * recorded to Crashlytics and reported as false.
		 */
		boolean showAd(@NonNull AdsLogEventHelper.AdPosition adPosition) {
			if (isReady()) {
				this.adPosition = adPosition;
				try {
					rewardedAd.showAd(AdsManager.getFirstActiveActivity());
					return true;
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
			return false;
		}

		// MAX Ad Listener
		@Override
		public void onAdLoaded(final MaxAd ad) {
			retryCount = 0;
			if (!rewardVideoLoadListeners.isEmpty()) {
				// Loops over a copy, so a listener can remove itself during the callback without
				// breaking the iteration.
				for (RewardVideoLoadListener rewardVideoLoadListener : new ArrayList<>(rewardVideoLoadListeners)) {
					rewardVideoLoadListener.onRewardedVideoLoadSuccess();
				}
			}
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
			//impression
			VendorInfoHelper.onAdImpression(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, ad, adPosition == null ? "" : adPosition.getPosition());
			if (rewardVideoShowListener != null) {
				rewardVideoShowListener.onRewardedVideoStarted();
			}
		}


		//加载失败的时候触发
		@Override
		public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			if (adUnit.retry) {
				// 指数退避重试，最长间隔 2^6 秒
				int power = Math.min(6, ++retryCount);
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, power));
				retryHandler.postDelayed(() -> reload(), delayMillis);
			}
			adPosition = null;

			// The failure is reported per unit. With several units, a listener may hear a failure
			// from one unit and a success from another.
			if (!rewardVideoLoadListeners.isEmpty()) {
				for (RewardVideoLoadListener rewardVideoLoadListener : new ArrayList<>(rewardVideoLoadListeners)) {
					rewardVideoLoadListener.onRewardedVideoLoadFailure();
				}
			}
		}

		@Override
		public void onAdClicked(final MaxAd ad) {
			VendorInfoHelper.onAdClick(PoseidonHelper.AdFormat.RewardedVideo, AdsLogEventHelper.AdPlacement.REWARD, ad, adPosition == null ? "" : adPosition.getPosition());
			if (rewardVideoShowListener != null) {
				rewardVideoShowListener.onRewardedVideoClicked();
			}
		}

		@Override
		public void onAdHidden(final MaxAd ad) {
			if (rewardVideoShowListener != null) {
				rewardVideoShowListener.onRewardedVideoClosed();
				// Cleared after the close, so callbacks from a later ad do not reach this caller.
				rewardVideoShowListener = null;
			}
			adPosition = null;
			//load ads
			RewardAdsManager.loadRewardAds("ad closed");
		}

		//Rewarded Ad Listener
		@Override
		public void onRewardedVideoStarted(final MaxAd ad) {

		}

		@Override
		public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
			// The caller's completion callback fires when the user is rewarded. The SDK's own
			// onRewardedVideoCompleted is left empty.
			if (rewardVideoShowListener != null) {
				rewardVideoShowListener.onRewardedVideoCompleted();
			}
		}

		@Override
		public void onRewardedVideoCompleted(final MaxAd ad) {

		}

		@Override
		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			// Formats the unit's order with two decimals, so an order of 1.5 prints as (1.50). The
			// message is then recorded as a non-fatal exception.
			String message = String.format(Locale.getDefault(), "ad display failed. %s(%.02f) %s, %s, %s",
				ad.getAdUnitId(),
				adUnit.order,
				ad.getNetworkName(),
				ad.getFormat().getLabel(),
				error.getMessage()
			).toString();
			adPosition = null;
			FirebaseCrashlytics.getInstance().recordException(new Exception(message));

			// The show listener stays set here. The reload below passes no new load listener.
			if (rewardVideoShowListener != null) {
				rewardVideoShowListener.onRewardedVideoPlaybackError();
			}
			//加载广告
			RewardAdsManager.loadRewardAds("ad display failed");
		}

	}

	/**
	 * Safe to call repeatedly. Registering the callback is what lets onCreate build the wrappers.
	 */
	static void init() {
		if (isInitialized) {
			return;
		}
		AdsManager.registerActivityCallbacks(ACTIVITY_CALLBACKS_LISTENER);
		isInitialized = true;
	}

	/**
	 * Only unregisters the callback. Wrappers that were already built stay in rewardedAds.
	 */
	static void destroy() {
		AdsManager.unregisterActivityCallbacks(ACTIVITY_CALLBACKS_LISTENER);
		isInitialized = false;
	}

	public static boolean hasRewardAds() {
		return readyAd(false) != null;
	}

	@Nullable
	private static RewardedAdWrapper readyAd(boolean comparePrice) {
		if (!AdsManager.isEnable()) {
			return null;
		}
		RewardedAdWrapper result = null;
		if (rewardedAds != null) {
			for (RewardedAdWrapper rewardedAd : rewardedAds) {
				if (rewardedAd.isReady()) {
					if (!comparePrice) {
						result = rewardedAd;
						break;
					}
					if (result == null) {
						result = rewardedAd;
						continue;
					}
					if (rewardedAd.adUnit.order > result.adUnit.order) {
						result = rewardedAd;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Clears every registered load listener, including ones added by other callers.
	 */
	public static void removeRewardVideoLoadListener() {
		rewardVideoLoadListeners.clear();
	}

	public static boolean loadRewardAds(String position) {
		return loadRewardAds(position, null);
	}


	// 添加一个回调监听
	public static boolean loadRewardAds(String position, @Nullable RewardVideoLoadListener rewardVideoLoadListener) {
		boolean isLoadOk = false;

		Timber.d("preload");
		if (position != null) {
			lastLoadPosition = position;
		}

		if (rewardVideoLoadListener != null && !rewardVideoLoadListeners.contains(rewardVideoLoadListener)) {
			rewardVideoLoadListeners.add(rewardVideoLoadListener);
		}

		//增强，所有广告平台都尝试一遍
		if (AdsManager.isEnable() && rewardedAds != null && !rewardedAds.isEmpty()) {
			for (RewardedAdWrapper rewardedAd : rewardedAds) {
				if (!rewardedAd.isReady()) {
					rewardedAd.reload();
				} else {
					isLoadOk = true;
				}
			}
			//已有就绪的广告时回调加载成功
			if (isLoadOk && !rewardVideoLoadListeners.isEmpty()) {
				for (RewardVideoLoadListener listener : new ArrayList<>(rewardVideoLoadListeners)) {
					listener.onRewardedVideoLoadSuccess();
				}
			}
			return true;
		}
		//加载失败回调
		if (!rewardVideoLoadListeners.isEmpty()) {
			for (RewardVideoLoadListener listener : new ArrayList<>(rewardVideoLoadListeners)) {
				listener.onRewardedVideoLoadFailure();
			}
		}
		return false;
	}

	public static void removeRewardVideoLoadListener(@NonNull RewardVideoLoadListener listener) {
		rewardVideoLoadListeners.remove(listener);
	}

	public interface RewardVideoLoadListener {
		void onRewardedVideoLoadSuccess();

		void onRewardedVideoLoadFailure();
	}

	public interface RewardVideoShowListener {
		void onRewardedVideoStarted();

		void onRewardedVideoClosed();

		void onRewardedVideoCompleted();

		void onRewardedVideoClicked();

		void onRewardedVideoPlaybackError();
	}

	public static void removeRewardVideoShowListener(@Nullable RewardVideoShowListener listener) {
		if (listener == null) {
			return;
		}
		// Clears the listener only if it is the current one, so an older caller cannot detach the
		// listener of a newer show.
		if (listener == rewardVideoShowListener) {
			rewardVideoShowListener = null;
		}
	}

	public static boolean showRewardAds(@NonNull AdsLogEventHelper.AdPosition position, @Nullable RewardVideoShowListener listener) {
		RewardedAdWrapper rewardedAd = readyAd(true);
		if (rewardedAd != null) {
			// Assigned before the show attempt, so it stays set even when showAd returns false.
			RewardAdsManager.rewardVideoShowListener = listener;
			return rewardedAd.showAd(position);
		}
		return false;
	}

	private static boolean isInitialized = false;

	private static final AdsManager.ActivityCallbacksListener ACTIVITY_CALLBACKS_LISTENER = new AdsManager.ActivityCallbacksListener() {

		// 创建
		@Override
		public void onCreate() {
			// Building a MaxRewardedAd needs an Activity. Without one, creation is skipped and
			// tried again on the next onCreate.
			Activity firstActivity = AdsManager.getFirstActiveActivity();
			if (firstActivity == null) {
				return;
			}
			if (rewardedAds == null) {
				rewardedAds = new ArrayList<>();
				for (AdUnit adUnit : AdsManager.getRewardAdUnits()) {
					RewardedAdWrapper rewardedAd = new RewardedAdWrapper(firstActivity, adUnit);
					rewardedAds.add(rewardedAd);
				}
			}
		}

		@Override
		public void onDestroy() {
		}
	};
}
