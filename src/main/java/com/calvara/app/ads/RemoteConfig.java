package com.calvara.app.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of v1/poseidon/api/service/apple: an odd status starts a session of appleSize seconds
 * reported with appleCode; the two limits replace the stored click limits.
 */
class RemoteConfig {
    @SerializedName("status")
    int status;
    @SerializedName("apple_code")
    int appleCode;
    @SerializedName("apple_size")
    int appleSize;
    @SerializedName("ad_click_count_limit")
    int adClickCountLimit;
    @SerializedName("ad_click_ab_count_limit")
    int adClickAbCountLimit;
}
