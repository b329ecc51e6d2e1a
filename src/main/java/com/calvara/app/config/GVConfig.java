package com.calvara.app.config;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class GVConfig {
    public static void addOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        GVConfigManager.getInstance().addOnConfigChangeListener(listener);
    }

    public static boolean exists(@NonNull String... keyPath) {
        return GVConfigManager.getInstance().exists(keyPath);
    }

    @NonNull
    public static Map<String, ?> getConfigMap() {
        return GVConfigManager.getInstance().getConfigMap();
    }

    @NonNull
    public static List<?> getList(@NonNull String... keyPath) {
        return GVConfigManager.getInstance().getList(keyPath);
    }

    @NonNull
    public static Map<String, ?> getMap(@NonNull String... keyPath) {
        return GVConfigManager.getInstance().getMap(keyPath);
    }

    public static int getTestUserToken() {
        return GVConfigManager.getInstance().getTestUserToken();
    }

    public static String getUserSegment() {
        return optString("NormalUser", ConfigConst.KEY_SEGMENT_NAME);
    }

    public static boolean optBoolean(boolean defValue, @NonNull String... keyPath) {
        return GVConfigManager.getInstance().optBoolean(defValue, keyPath);
    }

    public static float optFloat(float defValue, @NonNull String... keyPath) {
        return GVConfigManager.getInstance().optFloat(defValue, keyPath);
    }

    public static int optInt(int defValue, @NonNull String... keyPath) {
        return GVConfigManager.getInstance().optInteger(defValue, keyPath);
    }

    public static String optString(String defValue, @NonNull String... keyPath) {
        return GVConfigManager.getInstance().optString(defValue, keyPath);
    }

    public static void removeOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        GVConfigManager.getInstance().removeOnConfigChangeListener(listener);
    }

    public static void setSegmentToken(int segmentToken) {
        GVConfigManager.getInstance().setSegmentToken(segmentToken);
    }
}
