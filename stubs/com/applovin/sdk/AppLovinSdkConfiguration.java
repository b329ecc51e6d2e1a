// Stand-in for AppLovin MAX (com.applovin:applovin-sdk): what the SDK learned at initialization.
// Offline, the country is the device locale's, and the consent dialog applies in the countries
// under the GDPR (EU, EEA, UK, Switzerland). Both are unknown until initialization completes.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLovinSdkConfiguration {
    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    private String countryCode = "";
    private ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    AppLovinSdkConfiguration() {
    }

    void initialize() {
        countryCode = Locale.getDefault().getCountry();
        consentDialogState = GDPR_COUNTRIES.contains(countryCode.toUpperCase(Locale.US))
                ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }
}
