// Stand-in for Google Play Billing (com.android.billingclient:billing 5.1.0): callback interface.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();
    void onBillingSetupFinished(BillingResult billingResult);
}
