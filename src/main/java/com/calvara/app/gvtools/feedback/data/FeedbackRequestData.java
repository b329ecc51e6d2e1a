/*
 * Carries the data for a feedback submission and is passed to GVFeedbackActivity as a Serializable
 * Intent extra. A nested Builder collects the app fields and extra key-value pairs in a
 * JSONObject; build copies them into final fields and stores the extras as JSON text.
 * feedbackContent is the only field that can change after construction, and the activity fills it
 * from the user's text. isValid decides whether a request is sent.
 */
package com.calvara.app.gvtools.feedback.data;

import timber.log.Timber;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequestData implements Serializable {

    private final String appId;
    private final String appKey;
    private final int appVersionCode;
    private final String deviceModel;
    private final long timestamp;
    private final boolean debug;
    private final String extraJson;
    private String feedbackContent;

    private FeedbackRequestData(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appVersionCode = builder.appVersionCode;
        this.deviceModel = builder.deviceModel;
        this.timestamp = builder.timestamp;
        this.debug = builder.debug;
        // Extras are kept as a string, which the activity parses back into a JSONObject. The
        // Builder constructor always creates extras, so this never sees null.
        this.extraJson = builder.extras.toString();
        this.feedbackContent = builder.feedbackContent;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * All six conditions must hold: non-empty appId, appKey, deviceModel and feedbackContent, a
     * version code above 0, and a timestamp of at least 0. For example, a builder that never calls
     * setAppVersionCode leaves the code at 0 and is invalid, while an unset timestamp of 0 passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appKey)
                && appVersionCode > 0
                && !TextUtils.isEmpty(deviceModel)
                && timestamp >= 0
                && !TextUtils.isEmpty(feedbackContent);
    }

    /**
     * This setter lets the content be filled in after build, when the user presses send.
     */
    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    /**
     * The Builder has no setter for debug or feedbackContent, so built objects start with false
     * and null for these.
     */
    public static class Builder{

        private String appId;
        private String appKey;
        private int appVersionCode;
        private String deviceModel;
        private long timestamp;
        private boolean debug;
        private String feedbackContent;

        private JSONObject extras;

        public Builder(){
            extras = new JSONObject();
        }

        /**
         * Set app key
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Set timestamp
         */
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Set device model
         */
        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        /**
         * Set app id
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Set app version code
         */
        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        /**
         * Add custom "Key-Value" pair to request data
         */
        public Builder addExtra(String key, String value){
            // A failing put, such as one with a null key, is logged and the pair is skipped. The
            // builder is returned either way, so chaining continues.
            try {
                extras.put(key,value);
            } catch (JSONException e) {
                Timber.d("add custom string value error.(" + key + " : " + value + ")");
            }
            return this;
        }

        /**
         * Build a {@link FeedbackRequestData} object
         */
        public FeedbackRequestData build(){
            // build does no validation. Because each build stores extras as text at that moment,
            // calling addExtra later does not change objects that were already built.
            return new FeedbackRequestData(this);
        }
    }
}
