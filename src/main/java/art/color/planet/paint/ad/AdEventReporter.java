/*
 * Turns AppLovin MAX ad events into calls on the shared AdSettings instance. Requests go to
 * reportShouldDisplay, impressions go to reportClick, and revenue goes to reportImpression. Each
 * method reads the placement string from its AdPlacement, swaps null MaxAd fields for empty
 * strings, and passes the same trailing value 2.
 */
package art.color.planet.paint.ad;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.calvara.app.ads.AdSettings;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.context.BaseApplication;

import util.logging.Logger2;

public class AdEventReporter {

    public static void reportAdImpression(AdSettings.AdType adFormat, AdsLogEventHelper.AdPlacement adPlacement, MaxAd maxAd) {
        Logger2.debug("adFormat = " + adFormat + "   adPlacement = " + adPlacement.getPlacement() + "  maxAd = " + maxAd);
        // Only the network name and ad unit id are null-guarded here, and maxAd itself is used
        // without a null check.
        AdSettings.getInstance().reportClick(adPlacement.getPlacement(),
                maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "",
                adFormat,
                maxAd.getAdUnitId() != null ? maxAd.getAdUnitId() : "",
                2);
    }

    public static void reportAdRevenue(AdSettings.AdType adFormat, AdsLogEventHelper.AdPlacement adPlacement, MaxAd maxAd) {
        // A null ad is dropped before any country lookup or report is made.
        if (maxAd == null) return;
        String country = AppLovinSdk.getInstance(BaseApplication.getInstance()).getConfiguration().getCountryCode();
        // An empty or null country code from the SDK configuration leaves the previously stored
        // ILRD country unchanged.
        if (!TextUtils.isEmpty(country)) {
            DeviceInfo.setIlrdCountry(country);
        }
        // Revenue is narrowed from double to float and labelled USD. The ad unit id fills two
        // arguments and the network name two, and the remaining fields go out as empty strings or
        // 0.
        AdSettings.getInstance().reportImpression(adPlacement.getPlacement(),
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
                2);
    }

    public static void reportAdRequest(AdSettings.AdType adFormat, AdsLogEventHelper.AdPlacement adPlacement) {
        Logger2.debug("adFormat = " + adFormat.toString() + "   adPlacement = " + adPlacement.getPlacement());
        // Logs the four country values DeviceInfo holds, including the ILRD one that
        // reportAdRevenue stores; this has no effect on the report that follows.
        Logger2.debug("log country = " + DeviceInfo.getCountry(BaseApplication.getInstance())
                + " local country = " + DeviceInfo.getLocaleCountry(BaseApplication.getInstance())
                + " kochava country = " + DeviceInfo.getKochavaCountry()
                + " ilrd country = " + DeviceInfo.getIlrdCountry());
        AdSettings.getInstance().reportShouldDisplay(adPlacement.getPlacement(), adFormat, 2);

    }
}
