/*
 * Static front for the RemoteConfig2 singleton. Each call delegates to it, so reads see the merged
 * local and downloaded config and need RemoteConfig2.init to have run first.
 */
package com.calvara.app.config;

import androidx.annotation.NonNull;

import java.util.List;

public class RemoteConfig {
    public static void register(ConfigListener listener) {
        RemoteConfig2.getInstance().addListener(listener);
    }

    @NonNull
    public static List<?> getList(String... ids) {
        return RemoteConfig2.getInstance().getList(ids);
    }

    public static int getTestUserToken() {
        return RemoteConfig2.getInstance().getTestUserToken();
    }

    public static boolean getBoolean(boolean defaultValue, String... ids) {
        return RemoteConfig2.getInstance().getBoolean(defaultValue, ids);
    }

    public static int getInt(int defaultValue, String... ids) {
        return RemoteConfig2.getInstance().getInt(defaultValue, ids);
    }

    public static String getString(String defaultValue, String... ids) {
        return RemoteConfig2.getInstance().getString(defaultValue, ids);
    }

    public static String getDefaultUser() {
        // Falls back to NormalUser when the config has no HuaFen@Ming entry.
        return getString("NormalUser", "HuaFen@Ming");
    }
}
