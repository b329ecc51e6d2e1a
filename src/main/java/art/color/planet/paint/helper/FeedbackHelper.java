/*
 * Opens the feedback screen with request metadata and a fixed visual style. getBuilder() gathers
 * the device id, package name, a fixed version code, the country and the first install time.
 * showFeedbackActivity adds the caller's position tag, then passes the built request and a style
 * made for the same origin to GVFeedbackHelper to start the screen.
 */
package art.color.planet.paint.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;
import com.calvara.app.gvtools.feedback.GVFeedbackHelper;
import com.calvara.app.gvtools.feedback.GVFeedbackStyle;
import com.calvara.app.gvtools.feedback.connection.FeedbackRequestData;

public class FeedbackHelper {

    private static FeedbackRequestData.Builder getBuilder() {
        // Stays 0 if the package lookup throws, so the install timestamp is then sent as 0.
        long firstInstallTime = 0;
        try {
            // Looks up the package by its literal name; if no installed package has that name, the
            // lookup throws and the timestamp stays 0.
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo("art.color.planet.paint.by.number.game.puzzle.free", 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
        }

        // The country code from DeviceInfo is what gets sent in the locale field.
        String locale = DeviceInfo.getCountry(AppContext.getContext());
        return
                new FeedbackRequestData.Builder()
                        .setMuid(DeviceInfo.getMuid())
                        .setBundleId("art.color.planet.paint.by.number.game.puzzle.free")
                        .setVersionCode(66)
                        .setLocale(locale)
                        .setInstallTimestamp(firstInstallTime);
    }

    // 样式
    private static GVFeedbackStyle getSCFeedbackStyle(String from) {
        // The same from value is also attached to the request as the position custom value in
        // showFeedbackActivity.
        GVFeedbackStyle style = new GVFeedbackStyle(from);
        style.setShowTopGradualView(false);
        style.setBackgroundResId(R.drawable.feedback_background);
        // Each animation pair uses anim_no_change on one side, so only one of the two screens
        // moves when the feedback screen opens or closes.
        style.setCreateAnimResId(R.anim.anim_enter, R.anim.anim_no_change);
        style.setFinishAnimResId(R.anim.anim_no_change, R.anim.anim_exit);
        style.setTitleText(AppContext.getContext().getString(R.string.gvessel_fankui_title));
        style.setTitleTextResId(R.style.feedback_title);
        style.setEditHintText(AppContext.getContext().getString(R.string.gvessel_fankui_hint));
        style.setSendText(AppContext.getContext().getString(R.string.gvessel_fankui_button_send));
        style.setToastText(AppContext.getContext().getString(R.string.gvessel_fankui_toast_thanks));
        style.setBackImageFilterColorResId(android.R.color.black);
        style.setShowDividerLine(false);
        style.setTitleTextColorResId(R.color.feedback_title_textcolor);
        style.setSendTextColorResId(R.color.common_btn_dark_textcolor);
        style.setSendTextBackgroundResId(R.drawable.common_btn_dark_selectbg);
        return style;
    }


    public static void showFeedbackActivity(Activity activity, String from) {
        // A new builder is made on every call, so a position value never carries over from one
        // opening to the next.
        FeedbackRequestData.Builder builder = getBuilder();
        builder.addCustomStringValue("position", from);
        GVFeedbackHelper.startSCFeedbackActivity(activity, getSCFeedbackStyle(from), builder.build());
    }

}
