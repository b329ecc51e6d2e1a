/*
 * Carries one feedback submission: device and app details, a free-text message and extra key-value
 * pairs. A nested Builder collects the values; build copies them into the object and turns the
 * collected JSON into text at that moment. Every field except content is final, so only the
 * message can change later, and isValid reports whether the required fields are usable. Keeping
 * the extra pairs as a String keeps all fields Serializable, which org.json's JSONObject is not.
 */
package com.calvara.app.gvtools.feedback.connection;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FeedbackRequestData implements Serializable {

    // 设备信息唯一标识符
    private final String muid;
    // 应用包名
    private final String bundleId;
    // 应用版本
    private final int versionCode;
    // 系统语言
    private final String locale;
    // 应用安装时间
    private final long installTimestamp;
    // 应用是否为付费版
    private final boolean isPaid;
    // 自定义字段
    private final String customField;
    // 反馈内容
    private String content;

    public String getBundleId() {
        return bundleId;
    }

    public String getContent() {
        return content;
    }

    public String getCustomField() {
        return customField;
    }

    public long getInstallTimestamp() {
        return installTimestamp;
    }

    public String getLocale() {
        return locale;
    }

    public String getMuid() {
        return muid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isPaid() {
        return isPaid;
    }

    /**
     * Checks required fields only; isPaid and customField are never tested. An unset versionCode
     * stays 0 and fails, but an unset installTimestamp is also 0 and passes the >= 0 test.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(muid)
                && !TextUtils.isEmpty(bundleId)
                && versionCode > 0
                && !TextUtils.isEmpty(locale)
                && installTimestamp >= 0
                && !TextUtils.isEmpty(content);
    }

    /**
     * No checking here, so call isValid again after replacing the message.
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Copies each builder value; customField is turned into text here, so pairs added to the
     * builder after build do not reach this object.
     */
    private FeedbackRequestData(Builder builder) {
        this.muid = builder.muid;
        this.bundleId = builder.bundleId;
        this.versionCode = builder.versionCode;
        this.locale = builder.locale;
        this.installTimestamp = builder.installTimestamp;
        this.isPaid = builder.isPaid;
        this.customField = builder.customField.toString();
        this.content = builder.content;
    }

    public static class Builder {

        private String muid;
        private String bundleId;
        private int versionCode;
        private String locale;
        private long installTimestamp;
        private boolean isPaid;
        /**
         * Starts empty rather than null, so building with no extra pairs yields the text {}
         * instead of failing in the constructor.
         */
        private JSONObject customField = new JSONObject();
        private String content;

        public Builder() {
        }

        public Builder setMuid(String muid) {
            this.muid = muid;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setInstallTimestamp(long installTimestamp) {
            this.installTimestamp = installTimestamp;
            return this;
        }

        public Builder setPaid(boolean paid) {
            this.isPaid = paid;
            return this;
        }

        /**
         * A JSONException is logged at debug level and swallowed, so the builder keeps going; a
         * repeated key overwrites the earlier value.
         */
        public Builder addCustomStringValue(String key, String value) {
            try {
                this.customField.put(key, value);
            } catch (JSONException e) {
                Timber.d("add custom string value error.(" + key + " : " + value + ")");
            }
            return this;
        }

        /**
         * Shares the key space with string values, so reusing a key replaces a value of either
         * type.
         */
        public Builder addCustomIntValue(String key, int value) {
            try {
                this.customField.put(key, value);
            } catch (JSONException e) {
                Timber.d("add custom int value error.(" + key + " : " + value + ")");
            }
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Builds without validating, so the result may still fail isValid.
         */
        public FeedbackRequestData build() {
            return new FeedbackRequestData(this);
        }
    }
}
