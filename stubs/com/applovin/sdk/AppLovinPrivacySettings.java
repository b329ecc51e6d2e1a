// Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the user's privacy choices, kept in the
// app's shared preferences as the SDK keeps them across launches.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static final String PREFS = "applovin_privacy_settings";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", hasUserConsent).apply();
    }
}
