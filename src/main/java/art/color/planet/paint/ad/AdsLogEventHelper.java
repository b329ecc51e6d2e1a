/*
 * Sends ad lifecycle analytics events (should-display, display and click), each tagged with a
 * placement string and a position string taken from the two enums. Every logging method first
 * checks AdsManager.isEnable() and logs nothing when ads are disabled. The should-display event is
 * also forwarded to VendorInfoHelper with an ad format chosen from the placement. Display events
 * for interstitial and reward placements also go to Firebase Analytics.
 */
package art.color.planet.paint.ad;

import androidx.annotation.NonNull;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.core.AppContext;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdsLogEventHelper {
    private AdsLogEventHelper() {
    }

    /**
     * Each placement's string is sent as the "placement" parameter; AdsManager reads ad units from
     * config under the same three strings.
     */
    public enum AdPlacement {
        INTERSTITIAL("tatsu"),
        REWARD("tora"),
        BANNER("hebi"),
        ;

        private String placement;

        AdPlacement(String p) {
            placement = p;
        }

        public String getPlacement() {
            return placement;
        }
    }

    /**
     * Position strings name where in the app an ad was wanted; the code does not check that a
     * position matches the placement it is logged with.
     */
    public enum AdPosition {
        INTERSTITIAL_BEGIN("interstitial_begin"),
        INTERSTITIAL_RESUME("interstitial_resume"),
        INTERSTITIAL_COMPLETE("interstitial_complete"),
        INTERSTITIAL_BACK("interstitial_back"),
        INTERSTITIAL_CHANGE_COLOR("interstitial_change_color"),

        REWARD_PROGRESS_HINT("reward_progress_hint"),
        REWARD_ONRESUME_HINT("reward_onresume_hint"),
        REWARD_NORMAL_HINT("reward_normal_hint"),
        REWARD_SPECIAL_HINT("reward_special_hint"),
        REWARD_UNLOCK("reward_unlock"),
        REWARD_WATERMARK_COMPLETE("reward_complete_watermark"),
        REWARD_WATERMARK_ALERT("reward_alert_watermark"),

        BANNER_PAINT("banner_paint"),
        ;

        private String position;

        AdPosition(String p) {
            position = p;
        }

        public String getPosition() {
            return position;
        }
    }

    public static void logAdShouldDisplay(@NonNull AdPlacement placement, @NonNull AdPosition position) {
        if (!AdsManager.isEnable()) {
            return;
        }
        AnalyticsTracker.logFlurryEventPairs("Ad_Should_Display", "placement", placement.placement, "position", position.position);

        // Maps BANNER to Banner, REWARD to RewardedVideo and INTERSTITIAL to Interstitial, passing
        // the placement enum itself and the raw position string.
        switch (placement) {
            case BANNER:
                VendorInfoHelper.onAdShouldDisplay(PoseidonHelper.AdFormat.Banner, placement, position.position);
                break;
            case REWARD:
                VendorInfoHelper.onAdShouldDisplay(PoseidonHelper.AdFormat.RewardedVideo, placement, position.position);
                break;
            case INTERSTITIAL:
                VendorInfoHelper.onAdShouldDisplay(PoseidonHelper.AdFormat.Interstitial, placement, position.position);
                break;
        }
    }

    public static void logAdDisplay(AdPlacement placement,
                                    AdPosition position) {
        if (!AdsManager.isEnable()) {
            return;
        }
        // Null arguments are tolerated here: the event is skipped rather than dereferenced.
        if (placement != null && position != null) {
            AnalyticsTracker.logFlurryEventPairs("Ad_Display", "placement", placement.placement, "position", position.position);

            // Banner displays reach only the Flurry event above; Firebase gets ad_display_in for
            // interstitials and ad_display_rv for rewarded ads, with no parameters.
            if (AdPlacement.INTERSTITIAL.equals(placement)) {
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("ad_display_in", null);
            } else if (AdPlacement.REWARD.equals(placement)) {
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("ad_display_rv", null);
            }
        }
    }

    public static void logAdClick(AdPlacement placement,
                                  AdPosition position) {
        if (!AdsManager.isEnable()) {
            return;
        }
        // Clicks go only to the Flurry tracker, never to Firebase.
        if (placement != null && position != null) {
            AnalyticsTracker.logFlurryEventPairs("Ad_Click", "placement", placement.placement, "position", position.position);
        }

    }
}
