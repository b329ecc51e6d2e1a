/*
 * Refreshes entitlements from the billing client. It queries in-app purchases and then
 * subscriptions, feeds each list into the store, and finally posts a PurchaseSyncCallback to the
 * store's main handler.
 */
package com.calvara.app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

class PurchaseSyncTask implements Runnable {
    final GVBillingManager manager;
    final GVBillingManager.PurchaseStore store;
    final PurchasesLoadedListener listener;

    PurchaseSyncTask(GVBillingManager manager, GVBillingManager.PurchaseStore store,
            PurchasesLoadedListener listener) {
        this.manager = manager;
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When the client is missing or not ready, nothing is queried and the listener is never
        // called.
        if (manager.billingClient != null && manager.billingClient.isReady()) {
            Purchase.PurchasesResult purchases_result = manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            store.updateEntitlements(purchases_result.getPurchasesList());
            purchases_result = manager.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            store.updateEntitlements(purchases_result.getPurchasesList());

            // Posted only after both updates, so the listener sees in-app and subscription
            // entitlements together, on the main thread.
            store.mainHandler.post(new PurchaseSyncCallback(this));
        }
    }
}
