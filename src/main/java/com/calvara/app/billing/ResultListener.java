/*
 * Reports whether a billing request succeeded, together with its BillingResult.
 */
package com.calvara.app.billing;

public interface ResultListener {
    void onResult(boolean isSuccess, com.android.billingclient.api.BillingResult result);
}
