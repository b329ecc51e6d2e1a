/*
 * Server verification result. validate and verifyInfo come from the JSON, and purchaseInfo is set
 * afterwards by ReceiptVerifier.notifyResult from verifyInfo.
 */
package com.calvara.app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class VerifyData {
    @SerializedName("validate")
    int validate;
    @SerializedName("verify_info")
    String verifyInfo;

    @Expose(serialize = false, deserialize = false)
    Products purchaseInfo;

    @Override
    public String toString() {
        return "VerifyData{" +
                "validate=" + validate +
                ", verifyInfo='" + verifyInfo + '\'' +
                '}';
    }
}
