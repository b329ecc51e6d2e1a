/*
 * Registers this device with the server through CommonApi and sends updates when its reported
 * details change. register fetches the advertising ID on a background task, saves it and calls
 * startRequest; the update methods first save a new FCM token, Firebase instance ID or consent
 * string. startRequest builds a fresh DeviceInfo from saved values and device queries and compares
 * it with the JSON last accepted. It posts only when they differ, using register the first time
 * and update afterwards. Preferences in Prefs.getDefault() are the shared state that links these
 * steps.
 */
package com.calvara.app.framework.connection;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.calvara.app.base.connection.BaseRequestManager;
import com.calvara.app.base.connection.PostJsonBody;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.Prefs;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;
import com.calvara.app.framework.connection.api.CommonApi;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kochava.tracker.Tracker;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Response;

public final class RequestUtils {


    private RequestUtils() {
    }


    private static final String PREF_FCM_TOKEN = "PREF_FCM_TOKEN";
    private static final String PREF_ADVERTISING_ID = "PREF_ADVERTISING_ID";
    /**
     * Holds the JSON of the last DeviceInfo the server accepted; its mere presence marks the
     * device as registered.
     */
    private static final String PREF_USER_INFO = "PREF_USER_INFO_U2";
    private static final String PREF_FIREBASE_INSTANCE_ID = "PREF_FIREBASE_INSTANCE_ID";
    private static final String PREF_PUCO = "PREF_PUCO";

    private static String getAdId() {
        return Prefs.getDefault().getString(PREF_ADVERTISING_ID, null);
    }

    private static String getFcmToken() {
        return Prefs.getDefault().getString(PREF_FCM_TOKEN, null);
    }

    private static String getFirebaseInstanceId() {
        return Prefs.getDefault().getString(PREF_FIREBASE_INSTANCE_ID, null);
    }

    private static String getPurposeConsents() {
        return Prefs.getDefault().getString(PREF_PUCO, null);
    }

    /**
     * The ID lookup runs off the main thread in doInBackground; onPostExecute then saves the
     * result and runs startRequest on the main thread.
     */
    public static void register() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                } catch (IOException | GooglePlayServicesNotAvailableException |
                         GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                // Null when the Play services lookup threw or gave nothing; setAdId then keeps any
                // ID saved earlier.
                return adInfo != null ? adInfo.getId() : null;
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                RequestUtils.setAdId(advertisingId);
                RequestUtils.startRequest();
            }
        }.execute();

    }

    /**
     * Null or empty values are ignored so a failed lookup never erases a stored value; the other
     * setters follow the same rule.
     */
    private static void setAdId(String adId) {
        if (TextUtils.isEmpty(adId)) return;
        Prefs.getDefault().putString(PREF_ADVERTISING_ID, adId);
    }

    private static void setFcmToken(String fcmToken) {
        if (TextUtils.isEmpty(fcmToken)) return;
        Prefs.getDefault().putString(PREF_FCM_TOKEN, fcmToken);
    }

    private static void setFirebaseInstanceId(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) return;
        Prefs.getDefault().putString(PREF_FIREBASE_INSTANCE_ID, instanceId);
    }

    private static void setPurposeConsents(String purposeConsents) {
        if (TextUtils.isEmpty(purposeConsents)) return;
        Prefs.getDefault().putString(PREF_PUCO, purposeConsents);
    }

    /**
     * If no JSON was ever accepted the info is always sent. Otherwise the stored JSON is parsed
     * and compared through DeviceInfo.equals. Unparseable JSON leaves localDeviceInfo null, equals
     * returns false, and the info is sent again.
     */
    private static void startRequest() {
        DeviceInfo deviceInfo = new DeviceInfo().fillDeviceInfo();
        Prefs mPreferenceHelper = Prefs.getDefault();
        String json = mPreferenceHelper.getString(PREF_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            startRequest(deviceInfo);
        } else {
            DeviceInfo localDeviceInfo = null;
            try {
                localDeviceInfo = new Gson().fromJson(json, DeviceInfo.class);
            } catch (Exception e) {
                //ignore json exception
            }
            if (!deviceInfo.equals(localDeviceInfo)) {
                startRequest(deviceInfo);
            }
        }
    }

    /**
     * There is no change check here, unlike the other two update methods, but startRequest still
     * sends nothing if the resulting DeviceInfo equals the last accepted one.
     */
    public static void updateFcmToken(String fcmToken) {
        setFcmToken(fcmToken);
        startRequest();
    }

    /**
     * A null ID or one equal to the saved ID is skipped without any request.
     */
    public static void updateFirebaseInstanceId(String firebaseInstanceId) {
        if (firebaseInstanceId != null && !TextUtils.equals(firebaseInstanceId, getFirebaseInstanceId())) {
            setFirebaseInstanceId(firebaseInstanceId);
            startRequest();
        }
    }

    /**
     * Same rule as updateFirebaseInstanceId, applied to the consent string.
     */
    public static void updatePurposeConsents(String purposeConsents) {
        if (purposeConsents != null && !TextUtils.equals(purposeConsents, getPurposeConsents())) {
            setPurposeConsents(purposeConsents);
            startRequest();
        }
    }

    /**
     * The json captured here is what the success callback saves, so the stored copy matches what
     * the server received. register or update is chosen by whether PREF_USER_INFO exists; only a
     * success writes it, so after a failed first call the next startRequest tries register again.
     */
    private static void startRequest(DeviceInfo deviceInfo) {
        String json = new Gson().toJson(deviceInfo);
        PostJsonBody body = PostJsonBody.create(json);
        CommonApi commonApi = RequestManager.getInstance().getmCommonApi();
        boolean registered = Prefs.getDefault().contains(PREF_USER_INFO);
        (registered ? commonApi.update(body) : commonApi.register(body))
                .enqueue(new BaseRequestManager.Callback<ApiResponse<Object>>() {
            @Override
            public void success(Response<ApiResponse<Object>> response, ApiResponse<Object> result) {
                Prefs.getDefault().putString(PREF_USER_INFO, json);
            }
        });
    }

    private final static class DeviceInfo {
        @SerializedName("muid")
        private String muid;
        @SerializedName("dihck")
        private String deviceId;
        @SerializedName("app_package_name")
        private String packageName;
        @SerializedName("app_version")
        private int appVersion;
        @SerializedName("device_type")
        private String deviceType;
        @SerializedName("device_model")
        private String deviceModel;
        @SerializedName("device_os_version")
        private String osVersion;
        @SerializedName("beje")
        private String adId;
        @SerializedName("phone_brand")
        private String phoneBrand;
        @SerializedName("screen_resolution")
        private String screenResolution;
        @SerializedName("country")
        private String country;
        @SerializedName("timezone")
        private int timezone;
        @SerializedName("language")
        private String language;
        @SerializedName("notify_token")
        private String notifyToken;
        @SerializedName("notify_setting")
        private int notifySetting;
        @SerializedName("gjje")
        private String firebaseInstanceId;
        @SerializedName("segment_token")
        private int segmentToken;
        @SerializedName("puco")
        private String purposeConsents;

        public DeviceInfo() {
        }

        /**
         * Reads the saved ad ID, FCM token, Firebase instance ID and consent string from
         * preferences and queries the rest from the device on each call, returning this so it can
         * be chained after the constructor.
         */
        private DeviceInfo fillDeviceInfo() {
            adId = RequestUtils.getAdId();
            notifyToken = RequestUtils.getFcmToken();
            firebaseInstanceId = RequestUtils.getFirebaseInstanceId();
            muid = com.calvara.app.locale.DeviceInfo.getMuid();
            deviceId = Tracker.getInstance().getDeviceId();
            packageName = AppContext.getContext().getPackageName();
            appVersion = com.calvara.app.locale.DeviceInfo.getVersionCode(AppContext.getContext());
            deviceType = "android";
            deviceModel = com.calvara.app.locale.DeviceInfo.isTablet(AppContext.getContext()) ? "pad" : "phone";
            osVersion = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(Build.BOARD)) {
                phoneBrand = Build.BRAND;
            }
            // Height comes first: a height of 1920 and width of 1080 give "1920*1080".
            screenResolution = com.calvara.app.locale.DeviceInfo.getScreenHeight(AppContext.getContext()) + "*" + com.calvara.app.locale.DeviceInfo.getScreenWidth(AppContext.getContext());
            Locale locale = com.calvara.app.locale.DeviceInfo.getLocale(AppContext.getContext());
            // language stays null when there is no locale or its language is empty; otherwise it
            // is lowercased, so "EN" becomes "en".
            if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
                language = locale.getLanguage().toLowerCase();
            }
            country = com.calvara.app.locale.DeviceInfo.getCountry(AppContext.getContext());
            timezone = com.calvara.app.locale.DeviceInfo.getTimeZoneOffsetHours();
            // Always sent as 1.
            notifySetting = 1;
            segmentToken = GVConfig.getTestUserToken();
            purposeConsents = RequestUtils.getPurposeConsents();
            return this;
        }

        /**
         * Compares all 18 fields, so a change in any of them, such as a new saved FCM token, makes
         * startRequest send again.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            DeviceInfo that = (DeviceInfo) object;
            return appVersion == that.appVersion &&
                    timezone == that.timezone &&
                    notifySetting == that.notifySetting &&
                    segmentToken == that.segmentToken &&
                    Objects.equals(muid, that.muid) &&
                    Objects.equals(deviceId, that.deviceId) &&
                    Objects.equals(packageName, that.packageName) &&
                    Objects.equals(deviceType, that.deviceType) &&
                    Objects.equals(deviceModel, that.deviceModel) &&
                    Objects.equals(osVersion, that.osVersion) &&
                    Objects.equals(adId, that.adId) &&
                    Objects.equals(phoneBrand, that.phoneBrand) &&
                    Objects.equals(screenResolution, that.screenResolution) &&
                    Objects.equals(country, that.country) &&
                    Objects.equals(language, that.language) &&
                    Objects.equals(notifyToken, that.notifyToken) &&
                    Objects.equals(firebaseInstanceId, that.firebaseInstanceId) &&
                    Objects.equals(purposeConsents, that.purposeConsents);
        }

        /**
         * Hashes the same fields that equals compares, keeping the two consistent.
         */
        @Override
        public int hashCode() {
            return Objects.hash(muid, deviceId, packageName, appVersion, deviceType, deviceModel,
                    osVersion, adId, phoneBrand, screenResolution, country, timezone, language,
                    notifyToken, notifySetting, firebaseInstanceId, segmentToken, purposeConsents);
        }
    }

}
