package com.calvara.app.framework.constants;

/**
 * SharedPreferences keys; changing a value orphans data already stored under the old key on
 * installed devices.
 */
public class LaunchConstants {

    // Preference for saving installation uuid
    public static final String KEY_PREF_INSTALLATION_UUID = "gv.app.application.installation_uuid";

    // Preference for saving first launch info
    public static final String KEY_PREF_FIRST_LAUNCH_INFO = "gv.app.application.first_launch_info";
    // Preference for saving last launch info
    public static final String KEY_PREF_LAST_LAUNCH_INFO = "gv.app.application.last_launch_info";
}
