/*
 * Gson response body that holds the single string from the JSON field "hash".
 */
package com.calvara.app.behavior;

import com.google.gson.annotations.SerializedName;

public class HashResponse {
    @SerializedName("hash")
    public String hash;
}
