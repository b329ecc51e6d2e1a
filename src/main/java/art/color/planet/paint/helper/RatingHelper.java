/*
 * Decides whether to ask the user for an app rating, and asks at most once per stored preferences.
 * runRating consumes a one-time preference flag. It then calls GVMarketUtils.browseAPP on devices
 * below Lollipop. Otherwise it starts the Play in-app review flow if canRunRating allows it for
 * the device's country. launchReviewFlow keeps the ReviewManager and ReviewInfo in fields, so a
 * later call on the same instance can launch without requesting again.
 */
package art.color.planet.paint.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import art.color.planet.paint.utils.Utils;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.utils.GVMarketUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.List;

public class RatingHelper {

    private static final String PREF_KEY_FIRST_COMPLETE_CONTINUE = "PREF_KEY_FIRST_COMPLETE_CONTINUE";

    private ReviewManager reviewManager = null;
    private ReviewInfo reviewInfo = null;

    private void launchReviewFlow(@NonNull Activity activity){
        if (reviewManager != null && reviewInfo != null){
            reviewManager.launchReviewFlow(activity,reviewInfo);
            return;
        }
        reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // If the request fails nothing is shown and reviewInfo stays null, so the next
                // call creates a manager and requests again.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    reviewManager.launchReviewFlow(activity, reviewInfo);
                }
            }
        });
    }

    /**
     * Returns false only when the remote config switch is on and the device country is in the
     * configured list, compared case-insensitively (for example "us" matches "US"); any exception,
     * such as a missing list, yields true.
     */
    public boolean canRunRating(@NonNull Context context){
        try {
            boolean hide = GVConfig.optBoolean(false,"YingYong","RatingAlert_Hide","switch");
            if (hide){
                String country = DeviceInfo.getCountry(context);
                if (!TextUtils.isEmpty(country)){
                    List<String> countries = (List<String>) (List) GVConfig.getList("YingYong", "RatingAlert_Hide", "country");
                    for (String item : countries){
                        if (TextUtils.equals(item.toUpperCase(), country.toUpperCase())){
                            return false;
                        }
                    }
                }
            }
        }catch (Exception e){
            return true;
        }
        return true;
    }

    public boolean runRating(@NonNull Activity activity){
        if (!Prefs.getDefault().getBoolean(PREF_KEY_FIRST_COMPLETE_CONTINUE,true)){
            return false;
        }
        // Cleared before any other check, so every later call returns false even if no review was
        // ever shown.
        Prefs.getDefault().putBoolean(PREF_KEY_FIRST_COMPLETE_CONTINUE,false);
        if (!Utils.AT_LEAST_LOLLIPOP){
            GVMarketUtils.browseAPP();
            return true;
        }

        if (canRunRating(activity)){
            launchReviewFlow(activity);
            return true;
        }
        return false;
    }

}
