/*
 * Reports ad events from the ad SDK's callbacks to the analytics helper and to Firebase Analytics.
 * Click and impression reports pass the ad's fields with null text replaced by empty strings, and
 * send revenue as a float in USD. An impression also stores the SDK's country code and logs a
 * Firebase ad_impression event. onAdShouldDisplay sends the pre-show event with debug logs of the
 * country sources.
 */
package art.color.planet.paint.ad;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

/**
 * 广告事件上报
 *
 */
public class VendorInfoHelper {

	/**
	 * 广告点击
	 * adFormat: 广告形式，“Interstitial”，“Rewarded Video”，“Banner”等
	 * adPlacement: app中广告展现的广告位
	 * adPos: 广告出现的位置
	 * maxAd: sdk广告回调的对象
	 * */
	public static void onAdClick(PoseidonHelper.AdFormat adFormat, AdsLogEventHelper.AdPlacement adPlacement, MaxAd maxAd, String adPos) {
		Timber.d("adFormat = " + adFormat + "   adPlacement = " + adPlacement.getPlacement() + "  maxAd = " + maxAd);
		// A null position becomes an empty string, so the helper never receives null here.
		if (adPos == null) adPos = "";
		// The ad unit id fills two arguments, and both are null-safe. Revenue is narrowed from
		// double to float.
		PoseidonHelper.getInstance().onAdClick(adPlacement.getPlacement(),
			maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "",
			adFormat,
			maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "",
			2,
			adPos,
			maxAd.getCreativeId() != null ? maxAd.getCreativeId() : "",
			maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "",
			maxAd.getPlacement() != null ? maxAd.getPlacement() : "",
			adFormat.toString(),
			"",
			"",
			"",
			"USD",//货币
			0,
			(float) maxAd.getRevenue(),
			maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "",
			maxAd.getNetworkPlacement() != null ? maxAd.getNetworkPlacement() : "",
			"",
			"");
	}

	/**
	 * 广告impression
	 * adFormat: 广告形式，“Interstitial”，“Rewarded Video”，“Banner”等
	 * adPlacement: app中广告展现的广告位
	 * adPos: 广告出现的位置
	 * maxAd: sdk广告回调的对象
	 * */
	public static void onAdImpression(PoseidonHelper.AdFormat adFormat, AdsLogEventHelper.AdPlacement adPlacement, MaxAd maxAd, String adPos) {
		// Without an ad object, nothing is reported, not even the Firebase event.
		if (maxAd == null) return;

		// The country code comes from the SDK configuration. It replaces the stored country only
		// when it is non-empty, so the earlier value survives an empty result.
		String countryCode = AppLovinSdk.getInstance(AppContext.getContext()).getConfiguration().getCountryCode();
		if (!TextUtils.isEmpty(countryCode)) {
			DeviceInfo.setIlrdCountry(countryCode);
		}

		if (adPos == null) adPos = "";
		PoseidonHelper.getInstance().onAdImpression(adPlacement.getPlacement(),
			maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "",
			adFormat,
			maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "",
			maxAd.getCreativeId() != null ? maxAd.getCreativeId() : "",
			maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "",
			maxAd.getPlacement() != null ? maxAd.getPlacement() : "",
			adFormat.toString(),
			"",
			"",
			"",
			"USD",
			0,
			(float) maxAd.getRevenue(),
			maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "",
			maxAd.getNetworkPlacement() != null ? maxAd.getNetworkPlacement() : "",
			"",
			"",
			2,
			adPos);


		// The Firebase bundle takes raw ad values without empty-string defaults, and revenue stays
		// a double here.
		Bundle params = new Bundle();
		params.putString("ad_platform", "Applovin");
		params.putString("ad_source", maxAd.getNetworkName());
		params.putString("ad_unit_name", maxAd.getAdUnitId());
		params.putString("ad_format", maxAd.getFormat().getLabel());
		params.putDouble("value", maxAd.getRevenue());
		params.putString("currency", "USD");
		FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("ad_impression", params);
	}

	// sdk广告show前调用
	public static void onAdShouldDisplay(@NonNull PoseidonHelper.AdFormat adType, @NonNull AdsLogEventHelper.AdPlacement placement, String adPos) {
		Timber.d("adFormat = " + adType.toString() + "   adPlacement = " + placement.getPlacement());
		// Debug output that puts the device, locale and stored SDK country side by side.
		Timber.d("log country = " + DeviceInfo.getCountry(AppContext.getContext()) + " local country = " + DeviceInfo.getLocaleCountry(AppContext.getContext()) + " ilrd country = " + DeviceInfo.getIlrdCountry());
		if (adPos == null) adPos = "";
		PoseidonHelper.getInstance().onAdShouldDisplay(placement.getPlacement(),
			adType,
			2,
			adPos
		);
	}
}
