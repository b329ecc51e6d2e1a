/*
 * Callback receiving queried purchases as a non-null map from String keys to PurchaseEntity.
 */
package com.calvara.app.billing;

import androidx.annotation.NonNull;

import java.util.Map;

public interface OnQueryPurchaseFinishListener {
  void onQueryPurchaseFinish(@NonNull Map<String, PurchaseEntity> map);
}
