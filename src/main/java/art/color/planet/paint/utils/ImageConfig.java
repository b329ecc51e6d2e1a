package art.color.planet.paint.utils;

import com.calvara.app.config.RemoteConfig;

/**
 * The payment log's app id, key and secret, read from the app config (YingYong/Iap/AppId, AppKey,
 * AppSecret); empty when the config has none.
 */
public class ImageConfig {

    public static String getIapAppId() {
        return RemoteConfig.getString("", "YingYong", "Iap", "AppId");
    }

    public static String getIapAppKey() {
        return RemoteConfig.getString("", "YingYong", "Iap", "AppKey");
    }

    public static String getIapAppSecret() {
        return RemoteConfig.getString("", "YingYong", "Iap", "AppSecret");
    }
}
