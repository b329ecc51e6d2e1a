/*
 * Assembles the request data and screen style for the feedback dialog and opens it through
 * FeedbackManager. show builds the request from app and device details, tags it with the caller's
 * identName as "position", and passes the same identName to the style. Both builders read
 * resources and package info from the application instance.
 */
package art.color.planet.paint.config;

import android.app.Activity;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.gvtools.feedback.FeedbackManager;
import com.calvara.app.gvtools.feedback.FeedbackStyle;
import com.calvara.app.gvtools.feedback.data.FeedbackRequestData;

/**
 * Builds up and kicks off the in-app feedback dialog.
 */
public class FeedbackLauncher {

    /** Request data: app id, package name, version 50, country and first install time. */
    private static FeedbackRequestData.Builder buildFeedbackInfo() {
        // Stays 0 if the package lookup throws, so the request then carries a zero timestamp.
        long burnedAt = 0L;
        try {
            burnedAt = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo("art.color.planet.paint.by.number.game.puzzle.free", 0)
                    .firstInstallTime;
        } catch (Exception ignored) {}

        // The country code is what fills the device model field.
        String deviceModel = DeviceInfo.getCountry(BaseApplication.getInstance());

        FeedbackRequestData.Builder b = new FeedbackRequestData.Builder();
        // The app id is the distribution channel, and the package name serves as the app key.
        b.setAppId(AppUtils.getAppChannel());
        b.setAppKey("art.color.planet.paint.by.number.game.puzzle.free");
        b.setAppVersionCode(50);
        b.setDeviceModel(deviceModel);
        b.setTimestamp(burnedAt);
        return b;
    }

    /** Look of the feedback screen; identName is handed to the style. */
    private static FeedbackStyle buildFeedbackConfig(String identName) {
        FeedbackStyle style = new FeedbackStyle(identName);
        style.setTopBgVisible(false);
        // A drawable resource is what gets passed as the root background colour.
        style.setRootBgColor(R.drawable.feedback_background);
        style.setEnterExitAnim(R.anim.anim_enter, R.anim.anim_no_change);
        style.setFinishAnim(R.anim.anim_no_change, R.anim.anim_exit);
        style.setTitle(BaseApplication.getInstance().getString(R.string.gvessel_fankui_title));
        style.setTitleTextStyle(R.style.feedback_title);
        style.setHint(BaseApplication.getInstance().getString(R.string.gvessel_fankui_hint));
        style.setSendButtonText(BaseApplication.getInstance().getString(R.string.gvessel_fankui_button_send));
        style.setToastMessage(BaseApplication.getInstance().getString(R.string.gvessel_fankui_toast_thanks));
        style.setIconTintColor(android.R.color.black);
        // The style is hidden along with the top background; the title, hint, button and toast
        // texts come from string resources.
        style.setVisible(false);
        style.setTitleTextColor(R.color.feedback_title_textcolor);
        style.setSendTextColor(R.color.common_btn_dark_textcolor);
        style.setSendButtonBackground(R.drawable.common_btn_dark_selectbg);
        return style;
    }

    public static void show(Activity activity, String identName) {
        FeedbackRequestData.Builder data = buildFeedbackInfo();
        // identName both names the style and is sent as the "position" extra, which tells reports
        // from different entry points apart.
        data.addExtra("position", identName);
        FeedbackManager.show(activity, buildFeedbackConfig(identName), data.build());
    }
}
