/*
 * Static facade over the RemoteConfig2 singleton. Every method forwards to
 * RemoteConfig2.getInstance(), so reads, listeners and the test-user token all share that one
 * instance's state. Key paths are varargs of ConfigConst keys, and the opt methods pass their
 * default straight through. Listeners registered here are attached to RemoteConfig2, not to
 * GVConfigManager.
 */
package com.calvara.app.config;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * The config read API of the GV copy, reading the one config that {@link RemoteConfig2} loads and
 * refreshes (its twin {@link GVConfigManager} would load and download the same files again).
 */
@SuppressWarnings("unused")
public class GVConfig {
    public static void addOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        RemoteConfig2.getInstance().addListener(listener);
    }

    public static boolean exists(@NonNull String... keyPath) {
        return RemoteConfig2.getInstance().exists(keyPath);
    }

    @NonNull
    public static Map<String, ?> getConfigMap() {
        return RemoteConfig2.getInstance().getConfigMap();
    }

    @NonNull
    public static List<?> getList(@NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getList(keyPath);
    }

    @NonNull
    public static Map<String, ?> getMap(@NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getMap(keyPath);
    }

    public static int getTestUserToken() {
        return RemoteConfig2.getInstance().getTestUserToken();
    }

    public static String getUserSegment() {
        // Passes "NormalUser" as the default for the segment-name key, so that name is the
        // fallback segment.
        return optString("NormalUser", ConfigConst.KEY_SEGMENT_NAME);
    }

    public static boolean optBoolean(boolean defValue, @NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getBoolean(defValue, keyPath);
    }

    public static float optFloat(float defValue, @NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getFloat(defValue, keyPath);
    }

    public static int optInt(int defValue, @NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getInt(defValue, keyPath);
    }

    public static String optString(String defValue, @NonNull String... keyPath) {
        return RemoteConfig2.getInstance().getString(defValue, keyPath);
    }

    public static void removeOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        RemoteConfig2.getInstance().removeListener(listener);
    }

    /**
     * Whatever the method name, this writes the test-user token that getTestUserToken returns.
     */
    public static void setSegmentToken(int segmentToken) {
        RemoteConfig2.getInstance().setTestUserToken(segmentToken);
    }
}
