package com.calvara.app.gvtools.feedback;

import android.app.Activity;
import android.content.Intent;

import com.calvara.app.gvtools.feedback.data.FeedbackRequestData;

/**
 * Opens the feedback screen with its look and the data sent along with the user's text.
 */
public class FeedbackManager {

    public static void show(Activity activity, FeedbackStyle style, FeedbackRequestData requestData) {
        Intent intent = new Intent(activity, GVFeedbackActivity.class);
        intent.putExtra(GVFeedbackActivity.INTENT_KEY_FEEDBACK_STYLE, style);
        intent.putExtra(GVFeedbackActivity.INTENT_KEY_FEEDBACK_REQUEST_DATA, requestData);
        activity.startActivity(intent);
    }
}
