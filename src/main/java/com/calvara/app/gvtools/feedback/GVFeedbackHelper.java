/*
 * Converts the caller's GVFeedbackStyle and connection.FeedbackRequestData, field by field, into
 * the types FeedbackManager.show takes, then hands both over to start the feedback screen.
 */
package com.calvara.app.gvtools.feedback;

import android.app.Activity;

import com.calvara.app.gvtools.feedback.connection.FeedbackRequestData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the feedback screen from the named style and request data: GVFeedbackActivity reads them as
 * FeedbackStyle and data.FeedbackRequestData, whose fields are the same under other names.
 */
public class GVFeedbackHelper {

    /**
     * Both arguments are read at once, so a null style or request data throws NullPointerException
     * before any screen opens.
     */
    public static void startSCFeedbackActivity(Activity activity, GVFeedbackStyle style, FeedbackRequestData requestData) {
        FeedbackManager.show(activity, toFeedbackStyle(style), toRequestData(requestData));
    }

    /**
     * Copies each style value into a new FeedbackStyle built around the style's position value;
     * resource ids and texts pass through unchanged, and setVisible receives the divider-line
     * flag.
     */
    private static FeedbackStyle toFeedbackStyle(GVFeedbackStyle style) {
        FeedbackStyle feedbackStyle = new FeedbackStyle(style.getPositionForFlurry());
        feedbackStyle.setEnterExitAnim(style.getCreateEnterAnimResId(), style.getCreateExitAnimResId());
        feedbackStyle.setFinishAnim(style.getFinishEnterAnimResId(), style.getFinishExitAnimResId());
        feedbackStyle.setRootBgColor(style.getBackgroundResId());
        feedbackStyle.setVisible(style.isShowDividerLine());
        feedbackStyle.setIconTintColor(style.getBackImageFilterColorResId());
        feedbackStyle.setTopBgVisible(style.isShowTopGradualView());
        feedbackStyle.setTitle(style.getTitleText());
        feedbackStyle.setTitleTextStyle(style.getTitleTextResId());
        feedbackStyle.setTitleTextColor(style.getTitleTextColorResId());
        feedbackStyle.setHint(style.getEditHintText());
        feedbackStyle.setSendButtonText(style.getSendText());
        feedbackStyle.setSendTextColor(style.getSendTextColorResId());
        feedbackStyle.setSendButtonBackground(style.getSendTextBackgroundResId());
        feedbackStyle.setToastMessage(style.getToastText());
        return feedbackStyle;
    }

    /** The activity sends appId, appKey, appVersionCode, deviceModel and timestamp as muid,
     * bundle_id, version_code, locale and install_timestamp. */
    private static com.calvara.app.gvtools.feedback.data.FeedbackRequestData toRequestData(FeedbackRequestData requestData) {
        com.calvara.app.gvtools.feedback.data.FeedbackRequestData.Builder builder =
                new com.calvara.app.gvtools.feedback.data.FeedbackRequestData.Builder()
                        .setAppId(requestData.getMuid())
                        .setAppKey(requestData.getBundleId())
                        .setAppVersionCode(requestData.getVersionCode())
                        .setDeviceModel(requestData.getLocale())
                        .setTimestamp(requestData.getInstallTimestamp());
        try {
            // customField must be JSON object text: each top-level key becomes one extra, its
            // value turned into a string by optString, so a nested object arrives as its JSON
            // text.
            JSONObject customField = new JSONObject(requestData.getCustomField());
            for (Iterator<String> keys = customField.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.addExtra(key, customField.optString(key));
            }
        } catch (JSONException ignored) {
        }
        // If the text does not parse as a JSON object, the constructor's JSONException is
        // swallowed before any key is read, and the request is built with no extras at all.
        return builder.build();
    }
}
