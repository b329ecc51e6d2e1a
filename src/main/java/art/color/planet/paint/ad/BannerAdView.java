/*
 * Wraps a MAX banner in a FrameLayout that is full width and paint_banner_height tall. If the
 * country code from the AppLovin configuration is in the remote-config Amazon list, it first
 * requests an Amazon bid, then hands the response or the error to the MAX view as a local extra
 * before loading. Otherwise it loads the MAX banner at once. Loads and clicks are reported to
 * VendorInfoHelper and to the optional listener, and destroy() releases the ad view.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.poseidon.PoseidonHelper;

import util.logging.Logger2;

import java.util.List;

public class BannerAdView extends FrameLayout implements MaxAdViewAdListener {


    /**
     * Optional callbacks. Load failures are only logged and are not passed to this listener.
     */
    public interface BannerAdViewListener {
        void onBannerLoaded();
        void onBannerClick();
    }

    private MaxAdView      adView;
    private BannerAdViewListener listener;

    /**
     * Static, so Amazon registration runs once per process whatever the number of banners.
     */
    private static boolean amazonRegistered;

    /**
     * Throws when the remote-config banner unit is empty, so callers must catch it and show no
     * banner.
     */
    public BannerAdView(@NonNull Activity activity) throws RuntimeException {
        super(activity);
        String adUnitId = AdsManager.getBannerAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            throw new RuntimeException("Banner ad unit is empty");
        }
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.paint_banner_height)));
        addView(adView);

        // The country comes from the AppLovin configuration. If that country is empty, which can
        // happen before the SDK has started, the banner loads straight from MAX.
        if (isAmazonRegion()) {
            registerAmazon(activity);

            DTBAdRequest adLoader = new DTBAdRequest();
            AppLovinSdkUtils.Size adSize = MaxAdFormat.BANNER.getSize();

            // Takes its size from the MAX BANNER format, so the Amazon bid matches the slot MAX
            // will fill.
            adLoader.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), "AMAZON_BANNER_SLOT_UUID"));
            Logger2.debug("amazon开始请求数据");
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    // A null adView means destroy() ran before Amazon answered, so nothing is
                    // loaded.
                    if (adView != null) {
                        adView.setLocalExtraParameter("amazon_ad_error", adError);
                        adView.loadAd();
                        Logger2.debug("amazon请求失败，MaxBanner开始请求 " + adError);
                    }
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    if (adView != null) {
                        adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        adView.loadAd();
                        Logger2.debug("amazon请求成功，MaxBanner开始请求");
                    }
                }
            });
        } else {
            adView.loadAd();
            Logger2.debug("MaxBanner开始请求");
        }
    }

    /**
     * The flag is set before the registration calls, so even a failed registration is not retried.
     */
    private static void registerAmazon(Context context) {
        if (amazonRegistered) {
            return;
        }
        amazonRegistered = true;
        AdRegistration.getInstance("AMAZON_APP_ID", context);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    /**
     * Compares case-insensitively: a list entry of "us" matches a configured country of "US". An
     * empty country always returns false.
     */
    private static boolean isAmazonRegion() {
        String country = AppLovinSdk
            .getInstance(BaseApplication.getInstance())
            .getConfiguration()
            .getCountryCode();
        Logger2.debug("从Max拿到的country是" + country);

        if (!TextUtils.isEmpty(country)) {
            List<String> list = (List<String>) (List) RemoteConfig.getList("YingYong", "AmazonCountry");
            for (String checkCountry : list) {
                if (TextUtils.equals(checkCountry.toUpperCase(), country.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setBannerAdViewListener(BannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the listener and adView turns any later MAX or Amazon callbacks into no-ops.
     */
    public void destroy() {
        listener = null;
        if (adView != null) {
            adView.destroy();
            removeView(adView);
            adView = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The impression is counted when the ad loads, because onAdDisplayed does nothing here.
        VendorInfoHelper.onAdImpression(PoseidonHelper.AdFormat.Banner, AdsLogEventHelper.AdPlacement.BANNER, ad, null);
        if (listener != null) {
            listener.onBannerLoaded();
        }
        Logger2.debug("MaxBanner广告加载成功。");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        VendorInfoHelper.onAdClick(PoseidonHelper.AdFormat.Banner, AdsLogEventHelper.AdPlacement.BANNER, ad, null);
        if (listener != null) {
            listener.onBannerClick();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Logger2.debug("MaxBanner广告加载失败。" + error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

}
