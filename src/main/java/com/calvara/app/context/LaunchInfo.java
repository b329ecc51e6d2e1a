/*
 * Holds one launch record (launch id, app version code and name, OS version) and converts it to
 * and from the JSON text that BaseApplication keeps in SharedPreferences; toString writes the form
 * that parseJson reads back.
 */
package com.calvara.app.context;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchInfo {
    private static String KEY_LAUNCH_ID = "launchId";
    private static String KEY_APP_VERSION_CODE = "appVersionCode";
    private static String KEY_APP_VERSION = "appVersion";
    private static String KEY_OS_VERSION = "osVersion";

    /**
     * Package-private, so that BaseApplication can set the fields directly when it builds the
     * current launch.
     */
    int launchId;
    int appVersionCode;
    String appVersion;
    String osVersion;

    /**
     * Returns null for empty input, invalid JSON, or a missing launchId, appVersion or osVersion;
     * appVersionCode alone is optional and becomes -1 for records written without it.
     */
    public static LaunchInfo parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.launchId = jsonObject.getInt(KEY_LAUNCH_ID);
            launchInfo.appVersionCode = jsonObject.optInt(KEY_APP_VERSION_CODE, -1);
            launchInfo.appVersion = jsonObject.getString(KEY_APP_VERSION);
            launchInfo.osVersion = jsonObject.getString(KEY_OS_VERSION);
            return launchInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getLaunchId() {
        return launchId;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_LAUNCH_ID, launchId);
            jsonObject.put(KEY_APP_VERSION_CODE, appVersionCode);
            jsonObject.put(KEY_APP_VERSION, appVersion);
            jsonObject.put(KEY_OS_VERSION, osVersion);
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        // Returned only when building the JSON throws; parseJson treats an empty string as no
        // record.
        return "";
    }
}
