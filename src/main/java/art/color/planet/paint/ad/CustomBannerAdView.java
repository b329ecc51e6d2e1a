/*
 * Wraps an AppLovin MAX banner in a frame layout. The constructor reads the banner ad unit from
 * AdConfig, builds a full-width MaxAdView, adds it as the only child and starts loading at once.
 * The view registers itself as the MAX listener, records load and click events through
 * AdRevenueTracker, and forwards those two events to an optional BannerAdListener; the other ad
 * callbacks do nothing. clear() detaches the listener and destroys the ad view when the owner is
 * done with it.
 */
package art.color.planet.paint.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.calvara.app.analytics.AdEvents;

public class CustomBannerAdView extends FrameLayout implements MaxAdViewAdListener {

    private BannerAdListener listener;

    private MaxAdView adView;

    /**
     * Callers must catch the RuntimeException thrown when no banner ad unit is configured; in that
     * case no ad view is created.
     */
    public CustomBannerAdView(@NonNull Activity activity) throws RuntimeException {
        super(activity);
        String adUnitId = AdConfig.getBannerAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            throw new RuntimeException("Banner ad unit is empty");
        }
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);
        // Width fills the parent; height is the paint_banner_height dimension converted to whole
        // pixels.
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.paint_banner_height));
        adView.setLayoutParams(lp);
        addView(adView);
        // Loading begins before setBannerAdViewListener can be called, so a listener only hears
        // events that arrive after it is set.
        adView.loadAd();
    }

    /**
     * Drops the listener and destroys the ad view.
     */
    public void clear() {
        listener = null;
        // The null check makes a second clear() call do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdRevenueTracker.trackLoad(AdEvents.AdType.Banner, AdConstants.AdFormat.BANNER, ad);
        if (listener != null)
            listener.onBannerLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        AdRevenueTracker.trackClick(AdEvents.AdType.Banner, AdConstants.AdFormat.BANNER, ad);
        if (listener != null) {
            listener.onBannerClick();
        }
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

    public void setBannerAdViewListener(BannerAdListener bannerAdViewListener) {
        listener = bannerAdViewListener;
    }


    public interface BannerAdListener {

        void onBannerLoaded();

        void onBannerClick();

    }
}
