/*
 * Receives the loaded purchases as a non-null map keyed by string.
 */
package com.calvara.app.billing;

import androidx.annotation.NonNull;

import java.util.Map;

public interface PurchasesLoadedListener {
    void onPurchasesLoaded(@NonNull Map<String, PurchaseEntity> purchases);
}
