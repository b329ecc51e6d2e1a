/*
 * Runnable posted to the main thread after a purchase sync finishes; it hands the store's
 * entitlement cache to the task's listener, and does nothing when that listener is null.
 */
package com.calvara.app.billing;

class PurchaseSyncCallback implements Runnable {
    final PurchaseSyncTask task;

    PurchaseSyncCallback(PurchaseSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onPurchasesLoaded(task.store.entitlementCache);
        }
    }
}
