/*
 * Converts AppLovin MAX ad events (request, click, impression) into calls on the shared
 * SubscriptionManager tracker. Null ad fields become empty strings, and every event is tagged with
 * event type 2. Impressions also store the ad's country through LocaleHelper and send a Firebase
 * Analytics "ad_impression" event with the revenue in USD. All methods are static and keep no
 * state of their own.
 */
package art.color.planet.paint.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.calvara.app.core.AppContext;
import com.calvara.app.tracking.SubscriptionManager;
import com.calvara.app.utils.locale.LocaleHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public class AdAnalytics {
    /**
     * Sends the placement from adFormat with the ad's network name and unit id. maxAd is read
     * without a null check, so callers must pass a non-null ad.
     */
    public static void logClick(SubscriptionManager.AdType adType, AdEventLogger.AdFormat adFormat, MaxAd maxAd) {
        Timber.d("adFormat = " + adType + "   adPlacement = " + adFormat.getPlacement() + " " +
                " maxAd = " + maxAd);
        String placement = adFormat.getPlacement();
        int AdEventType = 2;
        String adProvider = maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "";
        String adUnitId = maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "";
        SubscriptionManager.getInstance().trackClick(placement, adProvider, adType, adUnitId, AdEventType);
    }

    public static void logImpression(SubscriptionManager.AdType adType, AdEventLogger.AdFormat adFormat, MaxAd maxAd) {
        // A null ad ends the call before any tracking, so neither the tracker nor Firebase sees
        // the impression.
        if (maxAd == null) return;

        // The country comes from the AppLovin SDK configuration. An empty or null code leaves the
        // value already stored in LocaleHelper unchanged.
        String countryCode = AppLovinSdk.getInstance(AppContext.getContext()).getConfiguration().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            LocaleHelper.setIlrdCountry(countryCode);
        }

        String placement = adFormat.getPlacement();
        String adProvider = maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "";
        // Campaign and ad set both take the creative id, while the creative slot below takes the
        // ad unit id.
        String campaign = maxAd.getCreativeId() != null ? maxAd.getCreativeId() : "";
        String adSet = maxAd.getCreativeId() != null ? maxAd.getCreativeId() : "";
        String creative = maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "";
        String position = maxAd.getPlacement() != null ? maxAd.getPlacement() : "";
        String adId = adType.toString();
        String adSiteId = "";
        String adSubSiteId = "";
        String adSlotId = "";
        String currency = "USD";
        int fillPrice = 0;
        // Revenue is narrowed to float for the tracker, while the Firebase event below keeps the
        // full double.
        float adRevenue = (float) maxAd.getRevenue();
        String networkName = maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "";
        String placementId = maxAd.getNetworkPlacement() != null ? maxAd.getNetworkPlacement() : "";
        String appName = "";
        String appVersionName = "";
        int AdEventType = 2;


        SubscriptionManager.getInstance().trackImpression(placement, adProvider, adType, campaign,
                adSet, creative, position, adId, adSiteId, adSubSiteId, adSlotId, currency,
                fillPrice, adRevenue, networkName, placementId, appName, appVersionName, AdEventType);

        // Unlike the tracker call, these values are passed exactly as the ad returns them, so a
        // null network name or unit id goes into the bundle as null.
        Bundle params = new Bundle();
        params.putString("ad_platform", "Applovin");
        params.putString("ad_source", maxAd.getNetworkName());
        params.putString("ad_unit_name", maxAd.getAdUnitId());
        params.putString("ad_format", maxAd.getFormat().getLabel());
        params.putDouble("value", maxAd.getRevenue());
        params.putString("currency", "USD");
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("ad_impression", params);
    }

    public static void logAdRequest(SubscriptionManager.AdType adType, AdEventLogger.AdFormat adFormat) {
        Timber.d("adFormat = " + adType.toString() + "   adPlacement = " + adFormat.getPlacement());
        // Debug output of the three country values LocaleHelper holds, including the one
        // logImpression stores.
        Timber.d("log country = " + LocaleHelper.getLogCountry(AppContext.getContext()) + " local country = "
                + LocaleHelper.getLocalCountry(AppContext.getContext())
                + " ilrd country = " + LocaleHelper.getIlrdCountry());
        String placement = adFormat.getPlacement();
        int AdEventType = 2;
        SubscriptionManager.getInstance().trackAdRequest(placement, adType, AdEventType);
    }
}
