/*
 * Callbacks for purchase changes: an updated entity, the acknowledgement outcome, errors and raw
 * response codes.
 */
package com.calvara.app.billing;

import androidx.annotation.Nullable;

public interface PurchaseUpdateListener {
    void onPurchaseUpdated(PurchaseEntity purchase);

    void onAcknowledged(@Nullable com.android.billingclient.api.BillingResult result);

    void onError();

    void onResponseCode(int code);
}
