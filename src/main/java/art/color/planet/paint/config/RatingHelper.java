/*
 * Decides whether to ask for a rating after a first completion. The ask happens once per install,
 * through a pref flag that is cleared before anything is shown. On Android 5 and later it uses the
 * Play in-app review flow, unless remote config hides ratings for the device's country. Older
 * devices get the store listing instead. The ReviewManager and ReviewInfo are cached on the
 * instance and reused on later requests.
 */
package art.color.planet.paint.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.util.AppStoreOpener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Shows the in-app review flow once, skipping countries hidden by remote config.
 */
public class RatingHelper {

    private ReviewManager reviewManager = null;
    private ReviewInfo reviewInfo = null;

    /**
     * Request the in-app review dialog. If reviewInfo is cached, shows immediately.
     * Otherwise fetches ReviewInfo first, then shows dialog.
     */
    private void requestReview(@NonNull final Activity activity) {
        // With nothing cached, a new manager requests review info and launches only on success; a
        // failed request shows nothing.
        if (reviewManager == null || reviewInfo == null) {
            reviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> task = reviewManager.requestReviewFlow();
            task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        reviewManager.launchReviewFlow(activity, reviewInfo);
                    }
                }
            });
        } else {
            reviewManager.launchReviewFlow(activity, reviewInfo);
        }
    }

    /**
     * True unless the hide switch is on and the country is in the remote list. The match ignores
     * case, so "us" hides for "US". A missing country or any exception, such as a missing list,
     * also yields true.
     */
    public boolean isRatingAllowed(@NonNull Context context) {
        try {
            boolean hideRating =
                    RemoteConfig.getBoolean(false, "YingYong", "RatingAlert_Hide", "switch");
            if (!hideRating) {
                return true;
            }

            String locale = DeviceInfo.getCountry(context);
            if (TextUtils.isEmpty(locale)) {
                return true;
            }
            List<String> countryList =
                    (List<String>) (List) RemoteConfig.getList("YingYong", "RatingAlert_Hide", "country");
            for (String country : countryList) {
                if (TextUtils.equals(country.toUpperCase(), locale.toUpperCase())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean maybeShowReview(@NonNull Activity activity) {
        boolean firstCompleteContinue = Prefs.getDefault().getBoolean("PREF_KEY_FIRST_COMPLETE_CONTINUE", true);
        if (!firstCompleteContinue) {
            return false;
        }
        // The flag is cleared before the review is shown, so even a failed or disallowed attempt
        // uses up the single ask.
        Prefs.getDefault().putBoolean("PREF_KEY_FIRST_COMPLETE_CONTINUE", false);

        if (!AppUtils.isAndroid5Plus) {
            // Pre-Android-5 devices go straight to the store listing, and the country rule is not
            // checked for them.
            AppStoreOpener.openStoreListing();
            return true;
        } else {
            if (isRatingAllowed(activity)) {
                requestReview(activity);
                // True here means the review was requested, not that the dialog appeared.
                return true;
            }
            return false;
        }
    }

}
