/*
 * Decides whether the tracker may collect data under consent rules. Consent is required when the
 * tracker already knows its requirement, or otherwise when the device locale country or
 * SIM/network country is in a fixed country list. Tracking is allowed outside that case, or when
 * the stored consent state is 1. The state lives in Prefs, and setConsentState writes it and then
 * passes it on to the tracker.
 */
package com.calvara.app.privacy.consent;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvara.app.locale.Prefs;
import com.kochava.base.Tracker;

import java.util.Locale;

public class ConsentRegionChecker {

    /**
     * Upper-case two-letter codes, compared exactly by isEuCountry.
     */
    private static final String[] EU_COUNTRY_CODES = new String[] {
            "AT", "BE", "BG", "CY", "CZ", "DK", "EE",
            "FI", "DE", "HR", "FR", "GR", "HU", "IE",
            "IS", "IT", "LI", "LV", "LT", "LU", "MT",
            "NL", "NO", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE", "GB"
    };

    public static boolean isTrackingAllowed(Context context) {
        if(isConsentRequired(context)) {
            return getConsentState() == 1;
        } else {
            return true;
        }
    }

    // 1 means consent granted; a clicked GDPR alert counts as granted
    public static int getConsentState() {
        if(Prefs.getDefault().getBoolean("gdpr_alert_clicked", false)) {
            return 1;
        } else {
            return Prefs.getDefault().getInt("gdpr_consent_state", 0);
        }
    }

    private static String getSimCountryCode(Context context) {
        // An empty cached value, including one stored after a lookup that found nothing, makes
        // every call query the telephony service again.
        String simCountryCode = Prefs.getDefault().getString("sim_country_code", "");
        if(TextUtils.isEmpty(simCountryCode)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null) {
                // The SIM country is preferred; the network country is used only when the SIM
                // gives none.
                if(!TextUtils.isEmpty(tm.getSimCountryIso()))
                    simCountryCode = tm.getSimCountryIso().trim();
                else if(!TextUtils.isEmpty(tm.getNetworkCountryIso()))
                    simCountryCode = tm.getNetworkCountryIso().trim();
            }
            Prefs.getDefault().putString("sim_country_code", simCountryCode);
        }
        return simCountryCode;
    }

    public static boolean isEuCountry(String countryCode) {
        // Locale.US keeps upper-casing stable, so "de" becomes "DE" under any default locale;
        // countryCode must not be null.
        countryCode = countryCode.toUpperCase(Locale.US);
        for (String code : EU_COUNTRY_CODES) {
            if(TextUtils.equals(countryCode, code))
                return true;
        }
        return false;
    }

    public static boolean isConsentRequired(Context context) {
        // The tracker's own answer wins once known; otherwise an empty locale country matches no
        // code and the check falls through to the SIM country.
        if(Tracker.isConsentRequirementsKnown()) {
            return Tracker.isConsentRequired();
        } else {
            Locale locale = Locale.getDefault();
            String localeCountryCode = locale.getCountry();
            if(isEuCountry(localeCountryCode))
                return true;
            String simCountryCode = getSimCountryCode(context);
            return isEuCountry(simCountryCode);
        }
    }

    public static boolean shouldShowConsent(Context context) {
        if((getConsentState() == 1))
            return false;
        return isConsentRequired(context);
    }

    public static void setConsentState(int state) {
        Prefs.getDefault().putInt("gdpr_consent_state", state);
        applyConsentState();
    }

    public static void applyConsentState() {
        int state = getConsentState();
        // State 0 means undecided and leaves the tracker untouched; any value other than 1, such
        // as 2, is reported as not granted.
        if(state == 0)
            return;
        Tracker.setConsentGranted(state == 1);
    }
}
