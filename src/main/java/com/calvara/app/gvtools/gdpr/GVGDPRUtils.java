/*
 * Decides whether the user counts as being in a GDPR region and whether user info may be
 * collected, using a consent state kept in Prefs. The region check tries the device locale's
 * country first, then a SIM or network country code that is read from TelephonyManager and cached
 * in Prefs. Codes are matched case-insensitively against a fixed list. Consent counts as accepted
 * either through the stored int or through a separate alert-clicked flag, which overrides the int.
 */
package com.calvara.app.gvtools.gdpr;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvara.app.locale.Prefs;

import java.util.Locale;

/**
 * Consent and region checks backed by the default Prefs store; every value read here
 * survives app restarts.
 */
public class GVGDPRUtils {
    public static final int ConsentStateToBeConfirmed = 0;
    public static final int ConsentStateAccepted = 1;
    public static final int ConsentStateDeclined = 2;

    private static final String PREF_KEY_SIM_COUNTRY_CODE = "sim_country_code";
    private static final String PREF_KEY_GDPR_CONSENT_STATE = "gdpr_consent_state";

    public static void updateGrantState() {
        getConsentState();
    }

    /**
     * Outside the region this is always true; inside it only Accepted passes, so both
     * ToBeConfirmed and Declined block collection.
     */
    public static boolean canCollectUserInfo(Context context) {
        if (isGdprRegionUser(context)) {
            return getConsentState() == ConsentStateAccepted;
        } else {
            return true;
        }
    }

    /**
     * Accepted returns before any region lookup, so a consenting user never reaches the
     * TelephonyManager read here; Declined still returns true inside the region.
     */
    public static boolean needShow(Context context) {
        if (getConsentState() == ConsentStateAccepted) {
            return false;
        }

        return isGdprRegionUser(context);
    }

    private static final String PREF_KEY_GDPR_ALERT_CLICKED = "gdpr_alert_clicked";

    public static int getConsentState() {
        // A true alert-clicked flag reports Accepted even when the stored int says Declined.
        if (Prefs.getDefault().getBoolean(PREF_KEY_GDPR_ALERT_CLICKED, false)) {
            return ConsentStateAccepted;
        }
        
        return Prefs.getDefault().getInt(PREF_KEY_GDPR_CONSENT_STATE, ConsentStateToBeConfirmed);
    }

    /**
     * No range check: a value outside 0 to 2 is stored as is, and because it is unequal to
     * Accepted it acts as not accepted.
     */
    public static void setConsentState(int consentState) {
        Prefs.getDefault().putInt(PREF_KEY_GDPR_CONSENT_STATE, consentState);
        updateGrantState();
    }

    private static String getSimCountryCode(Context context) {
        String simCountryCode = Prefs.getDefault().getString(PREF_KEY_SIM_COUNTRY_CODE, "");
        // An empty cached value counts as missing, and an empty lookup result is written back too,
        // so a device with no country code repeats the TelephonyManager lookup on every call.
        if (TextUtils.isEmpty(simCountryCode)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                    simCountryCode = tm.getSimCountryIso().trim();
                } else if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                    simCountryCode = tm.getNetworkCountryIso().trim();
                }
            }
            Prefs.getDefault().putString(PREF_KEY_SIM_COUNTRY_CODE, simCountryCode);
        }

        return simCountryCode;
    }

    public static boolean isGdprRegion(String code) {
        // code must be non-null; the uppercase lets a lowercase SIM value such as "de" match "DE"
        // in the list.
        String countryCode = code.toUpperCase(Locale.ROOT);

        String[] europeCountryCodes = new String[] {
                "AT", "BE", "BG", "CY", "CZ", "DK", "EE", "FI", "DE", "HR", "FR", "GR", "HU",
                "IE", "IS", "IT", "LI", "LV", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO",
                "SK", "SI", "ES", "SE", "GB"
        };

        for (String europeCountryCode : europeCountryCodes) {
            if (TextUtils.equals(countryCode, europeCountryCode)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGdprRegionUser(Context context) {
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry();

        // Locale.getCountry can return an empty string, which matches no entry and falls through
        // to the SIM check.
        if (isGdprRegion(countryCode)) {
            return true;
        }

        countryCode = getSimCountryCode(context);
        if (isGdprRegion(countryCode)) {
            return true;
        }

        return false;
    }
}
