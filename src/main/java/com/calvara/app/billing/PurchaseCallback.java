/*
 * Callback reporting whether a billing operation succeeded, along with its BillingResult.
 */
package com.calvara.app.billing;

public interface PurchaseCallback {
    void onResult(boolean success, com.android.billingclient.api.BillingResult result);
}
