/*
 * Plain holder filled by Gson, with each field matched to the JSON key named in its SerializedName
 * annotation. Keys missing from the JSON leave the numeric fields at 0 and autoRenewing false.
 */
package com.calvara.app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseDetails {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("paymentState")
    public int paymentState;
    @SerializedName("cancelReason")
    public int cancelReason;
    @SerializedName("purchaseState")
    public int purchaseState;
    @SerializedName("consumptionState")
    public int consumptionState;
    @SerializedName("purchaseTimeMillis")
    public long purchaseTimeMillis;
    @SerializedName("expiryTimeMillis")
    public long expiryTimeMillis;
    @SerializedName("autoRenewing")
    public boolean autoRenewing;
    @SerializedName("acknowledgementState")
    public int acknowledgementState;

    /**
     * Expose with both flags false only has an effect when the Gson instance is built to honor
     * Expose annotations.
     */
    @Expose(serialize = false, deserialize = false)
    public String originalJson;
}
