/*
 * Collects device, app and locale details plus a stored advertising ID, push token and instance ID
 * into a JSON body and sends it to the ApiService, registering on the first upload and updating
 * afterwards. Each trigger (setFcmToken, setInstanceId, or refreshUserInfo after
 * fetchAdvertisingId) rebuilds a snapshot with populate and compares it with the last JSON the
 * server accepted, kept in preferences under PREF_USER_INFO_U2; nothing is sent when they are
 * equal. Identifiers are read back from preferences at each rebuild, so a value must be saved
 * before the upload to appear in the body. ApiClient.initialize must have run first, since the
 * service comes from it.
 */
package com.calvara.app.network;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.data.remote.api.ApiService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kochava.base.Tracker;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class UserInfoUploader {

    /**
     * Gson payload whose SerializedName values are the wire keys; equals and hashCode cover every
     * field so a fresh snapshot can be checked against the stored one.
     */
    private static final class UserInfo {

        @SerializedName("muid")
        private String muid;

        @SerializedName("dihck")
        private String deviceId;

        @SerializedName("app_package_name")
        private String packageName;

        @SerializedName("app_version")
        private int appVersionCode;

        @SerializedName("device_type")
        private String deviceType;

        @SerializedName("device_model")
        private String deviceModel;

        @SerializedName("device_os_version")
        private String osVersion;

        @SerializedName("beje")
        private String advertisingId;

        @SerializedName("phone_brand")
        private String phoneBrand;

        @SerializedName("screen_resolution")
        private String screenResolution;

        @SerializedName("country")
        private String country;

        @SerializedName("timezone")
        private int timezoneOffset;

        @SerializedName("language")
        private String language;

        @SerializedName("notify_token")
        private String fcmToken;

        @SerializedName("notify_setting")
        private int notifySetting;

        @SerializedName("gjje")
        private String instanceId;

        public UserInfo() {
        }

        /**
         * Fills every field from preferences, Tracker, DeviceInfo and Build, and returns this so
         * it can chain after the constructor. A field left null, such as phoneBrand when
         * Build.BRAND is empty, is left out of the JSON under Gson's default settings.
         */
        private UserInfo populate() {
            advertisingId = readAdvertisingId();
            fcmToken = getFcmToken();
            instanceId = readInstanceId();
            muid = DeviceInfo.getMuid();
            deviceId = Tracker.getDeviceId();
            packageName = BaseApplication.getInstance().getPackageName();
            appVersionCode = DeviceInfo.getVersionCode(BaseApplication.getInstance());
            deviceType = "android";
            deviceModel = DeviceInfo.isTablet(BaseApplication.getInstance()) ? "pad" : "phone";
            osVersion = Build.VERSION.RELEASE;

            if (!TextUtils.isEmpty(Build.BRAND)) {
                phoneBrand = Build.BRAND;
            }

            // Height first, then width: a 2340 by 1080 screen gives "2340*1080".
            screenResolution = DeviceInfo.getScreenHeight(BaseApplication.getInstance()) + "*" + DeviceInfo.getScreenWidth(BaseApplication.getInstance());
            Locale locale = DeviceInfo.getLocale(BaseApplication.getInstance());

            if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
                language = locale.getLanguage().toLowerCase();
            }

            country = DeviceInfo.getCountry(BaseApplication.getInstance());
            timezoneOffset = DeviceInfo.getTimeZoneOffsetHours();
            notifySetting = 1;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // An object of another class never matches, and neither does null.
            if (o == null || getClass() != o.getClass()) return false;
            UserInfo userInfo = (UserInfo) o;
            return appVersionCode == userInfo.appVersionCode && timezoneOffset == userInfo.timezoneOffset && notifySetting == userInfo.notifySetting && Objects.equals(muid, userInfo.muid) && Objects.equals(deviceId, userInfo.deviceId) && Objects.equals(packageName, userInfo.packageName) && Objects.equals(deviceType, userInfo.deviceType) && Objects.equals(deviceModel, userInfo.deviceModel) && Objects.equals(osVersion, userInfo.osVersion) && Objects.equals(advertisingId, userInfo.advertisingId) && Objects.equals(phoneBrand, userInfo.phoneBrand) && Objects.equals(screenResolution, userInfo.screenResolution) && Objects.equals(country, userInfo.country) && Objects.equals(language, userInfo.language) && Objects.equals(fcmToken, userInfo.fcmToken) && Objects.equals(instanceId, userInfo.instanceId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(muid, deviceId, packageName, appVersionCode, deviceType, deviceModel, osVersion, advertisingId, phoneBrand, screenResolution, country, timezoneOffset, language, fcmToken, notifySetting, instanceId);
        }
    }

    /**
     * Package-private route to uploadUserInfo; fetchAdvertisingId calls it once the ID has been
     * saved.
     */
    static void refreshUserInfo() {
        uploadUserInfo();
    }

    static String getFcmToken() {
        return readFcmToken();
    }

    private static String readAdvertisingId() {
        return Prefs.getDefault().getString("PREF_ADVERTISING_ID", null);
    }

    private static String readFcmToken() {
        return Prefs.getDefault().getString("PREF_FCM_TOKEN", null);
    }

    private static String readInstanceId() {
        return Prefs.getDefault().getString("PREF_FIREBASE_INSTANCE_ID", null);
    }

    /**
     * Looks up the advertising ID off the main thread through Play services. A failed lookup
     * yields null, which saveAdvertisingId ignores, yet the upload still runs with whatever ID was
     * stored before.
     */
    public static void fetchAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                AdvertisingIdClient.Info info = null;

                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.getInstance());
                } catch (IOException | GooglePlayServicesNotAvailableException |
                         GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                return info != null ? info.getId() : null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread after the lookup; the save has to come first because
                // populate reads the ID back from preferences.
                saveAdvertisingId(s);
                refreshUserInfo();
            }
        }.execute();
    }

    /**
     * Null or empty values are dropped, so a stored ID is never replaced by a blank one.
     */
    private static void saveAdvertisingId(String advertisingId) {
        if (TextUtils.isEmpty(advertisingId)) {
            return;
        }

        Prefs.getDefault().putString("PREF_ADVERTISING_ID", advertisingId);
    }

    /**
     * Same rule as saveAdvertisingId: a blank token keeps the stored one.
     */
    private static void saveFcmToken(String fcmToken) {
        if (TextUtils.isEmpty(fcmToken)) {
            return;
        }

        Prefs.getDefault().putString("PREF_FCM_TOKEN", fcmToken);
    }

    /**
     * Same rule again: a blank ID keeps the stored one.
     */
    private static void saveInstanceId(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }

        Prefs.getDefault().putString("PREF_FIREBASE_INSTANCE_ID", instanceId);
    }

    /**
     * Sends the current snapshot when none is stored or when it differs from the stored one.
     * Example: if only the timezone offset moved from 8 to 9, equals fails and a request goes out;
     * if nothing changed, no request is made.
     */
    private static void uploadUserInfo() {
        UserInfo currentUserInfo = new UserInfo().populate();
        String lastUserInfoJson = Prefs.getDefault().getString("PREF_USER_INFO_U2", null);

        if (TextUtils.isEmpty(lastUserInfoJson)) {
            sendUserInfo(currentUserInfo);
        } else {
            UserInfo lastUserInfo = null;

            try {
                // A stored string Gson cannot read leaves lastUserInfo null, which counts as a
                // change and forces a send.
                lastUserInfo = new Gson().fromJson(lastUserInfoJson, UserInfo.class);
            } catch (Exception e) {
            }

            if (!currentUserInfo.equals(lastUserInfo)) {
                sendUserInfo(currentUserInfo);
            }
        }
    }

    /**
     * The JSON string is built once and reused as the stored snapshot, so the preference holds
     * exactly what the server accepted. It is written only in onSuccess, so after a failed call
     * the old snapshot stays, the next trigger tries again, and registerUser keeps being chosen
     * until one succeeds.
     */
    private static void sendUserInfo(UserInfo userInfo) {
        String json = new Gson().toJson(userInfo);
        JsonRequestBody body = JsonRequestBody.create(json);
        ApiService service = ApiClient.getInstance().getApiService();
        // first upload creates the record, later ones update it
        Call<ApiResponse<Object>> call = Prefs.getDefault().contains("PREF_USER_INFO_U2") ? service.updateUser(body) : service.registerUser(body);
        call.enqueue(new HttpManager.ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, ApiResponse<Object> apiResponse) {
                Prefs.getDefault().putString("PREF_USER_INFO_U2", json);
            }
        });
    }

    /**
     * Always runs the comparison; an unchanged or blank token produces no request unless some
     * other field changed.
     */
    public static void setFcmToken(String fcmToken) {
        saveFcmToken(fcmToken);
        uploadUserInfo();
    }

    /**
     * Null, or an ID equal to the stored one, returns without touching preferences or the network.
     */
    public static void setInstanceId(String instanceId) {
        if (instanceId != null && !TextUtils.equals(instanceId, readInstanceId())) {
            saveInstanceId(instanceId);
            uploadUserInfo();
        }
    }
}
